/*
 * Rewrites the reader's AID lists. ClearAIDsList runs first, then the contactless list, then the
 * contact list, each only if its flag is set. Success with an empty string follows once the stack
 * is empty.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;

public class WriteAidsRoamOperation extends RoamOperation {
    public WriteAidsRoamOperation(boolean aidFlag,
                                  boolean aidFlagContactLess,
                                  StatusRoamTransactionHandler statusRoamTransactionHandler,
                                  StatusTransactionHandler statusTransactionHandler) {

        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        if (aidFlag) {
            transStack.push(Command.SubmitAIDsList);
        }
        if (aidFlagContactLess) {
            transStack.push(Command.SubmitContactlessAIDsList);
        }
        // Pushed last so it runs first, and only when at least one list is written. With both
        // flags false the stack stays empty and getCommand returns null.
        if (aidFlag || aidFlagContactLess) {
            transStack.push(Command.ClearAIDsList);
        }
    }

    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if (nextAction) {
            switch (cmd) {
                case ClearAIDsList:
                    step = "ClearAIDsList";
                    break;
                case SubmitAIDsList:
                    step = "SubmitAIDsList";
                    break;
                // SubmitContactlessAIDsList also lands here.
                default:
                    step = "default";
                    break;
            }
            boolean isEmptyStack = popStack();
            // With both flags set, three responses pop ClearAIDsList, the contactless list and the
            // contact list in turn. Only the third pop leaves the stack empty and triggers
            // success.
            if (isEmptyStack) {
                statusRoamTransactionHandler.success("");
                statusTransactionHandler.editStatusTransaction();
            }
        }
    }
}
