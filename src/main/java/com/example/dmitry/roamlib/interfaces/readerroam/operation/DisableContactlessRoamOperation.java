/*
 * Disables contactless reading with one command. The constructor pushes DisableContactless, and a
 * response that passes the base error check yields success("true"), a status edit and a cleared
 * nextAction.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;

public class DisableContactlessRoamOperation extends RoamOperation {

    public DisableContactlessRoamOperation(StatusRoamTransactionHandler statusRoamTransactionHandler, StatusTransactionHandler statusTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        transStack.push(Command.DisableContactless);
    }

    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if (nextAction) {
            switch (cmd) {
                case DisableContactless:
                    step = "DisableContactless";
                    // The result is the fixed string "true"; nothing is read from the response
                    // data.
                    statusRoamTransactionHandler.success("true");
                    statusTransactionHandler.editStatusTransaction();
                    nextAction = false;
                    break;

                default:
                    break;
            }

            // Runs after the switch for any command, so the one-entry stack is empty after the
            // first response that passes the error check.
            popStack();
        }
    }

}
