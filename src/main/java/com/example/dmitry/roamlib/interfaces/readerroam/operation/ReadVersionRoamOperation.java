/*
 * Reads reader version information with one ReadVersion command and passes the ReaderVersionInfo
 * object from the response to success. It then edits status and clears nextAction.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;

public class ReadVersionRoamOperation extends RoamOperation {
    public ReadVersionRoamOperation(StatusRoamTransactionHandler statusRoamTransactionHandler, StatusTransactionHandler statusTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        transStack.push(Command.ReadVersion);
    }

    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if (nextAction) {
            switch (cmd) {
                case ReadVersion:
                    step = "ReadVersion";
                    // The value is cast to ReaderVersionInfo straight from the response map; if
                    // the entry is missing, null is passed on.
                    ReaderVersionInfo readerVersionInfo = (ReaderVersionInfo) data.get(Parameter.ReaderVersionInfo);
                    statusRoamTransactionHandler.success(readerVersionInfo);
                    statusTransactionHandler.editStatusTransaction();
                    nextAction = false;
                    break;

                default:
                    break;
            }

            // Runs after the switch for any command, so the single queued command is gone after
            // the first response that passes the error check.
            popStack();
        }

    }
}
