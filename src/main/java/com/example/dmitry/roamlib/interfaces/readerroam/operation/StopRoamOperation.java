/*
 * Stops a running EMV transaction with one EMVTransactionStop command. A response that passes the
 * base error check edits status, reports success("stop") and clears nextAction.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;

public class StopRoamOperation extends RoamOperation{

    public StopRoamOperation(StatusTransactionHandler statusTransactionHandler, StatusRoamTransactionHandler statusRoamTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        transStack.push(Command.EMVTransactionStop);
    }

    @Override
    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if(nextAction){
            switch (cmd) {
                case EMVTransactionStop:
                    step = "EMVTransactionStop";
                    // Status is edited before success here, the reverse of the order in the other
                    // single-command operations.
                    statusTransactionHandler.editStatusTransaction();
                    statusRoamTransactionHandler.success("stop");
                    nextAction = false;
                    break;
                default:
                    step = "default";
                    break;
            }
            // Pops for any command that passes the error check, which empties the one-entry stack.
            popStack();
        }
    }
}
