/*
 * Reads the reader's KSN with one RetrieveKSN command and passes it to success as a String, then
 * edits status and clears nextAction. The stack is popped after any response that passes the base
 * error check.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

public class GetKsnRoamOperation extends RoamOperation {
    public GetKsnRoamOperation(StatusRoamTransactionHandler statusRoamTransactionHandler, StatusTransactionHandler statusTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        transStack.push(Command.RetrieveKSN);
    }

    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if (nextAction) {
            switch (cmd) {
                case RetrieveKSN:
                    step = "RetrieveKSN";
                    // The KSN is cast to String straight from the response map. If the entry is
                    // missing, success receives null.
                    String data = (String)this.data.get(Parameter.KSN);
                    statusRoamTransactionHandler.success(data);
                    statusTransactionHandler.editStatusTransaction();
                    nextAction = false;
                    break;

                default:
                    // Other commands still pop the stack below.
                    step = "default";
                    break;
            }

            popStack();
        }
    }

}
