/*
 * Runs one KeyPadControl command on the reader and hands its response map to
 * ReadCardDataRoamResponseHandler as an online verification result. This is the same callback
 * CardInteractionRoamOperation uses for EMVTransactionData. Status is then edited and nextAction
 * cleared.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.ReadCardDataRoamResponseHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;

public class PinRequestRoamOperation extends RoamOperation{

    private ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler;

    public PinRequestRoamOperation(StatusRoamTransactionHandler statusRoamTransactionHandler,
                                   StatusTransactionHandler statusTransactionHandler,
                                   ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        this.readCardDataRoamResponseHandler = readCardDataRoamResponseHandler;
        transStack.push(Command.KeyPadControl);
    }

    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if (nextAction) {
            switch (cmd) {
                case KeyPadControl:
                    step = "KeyPadControl";
                    // The base check skips a PIN_ENTRY_ABORTED error when PIN bypass is set, so
                    // such a response also arrives here as a result.
                    readCardDataRoamResponseHandler.setRoamOnlineVerificationResult(data);
                    statusTransactionHandler.editStatusTransaction();
                    nextAction = false;
                    break;

                default:
                    step = "default";
                    break;
            }
            // Pops for any command that passes the base error check, so the one-entry stack
            // empties on the first such response.
            popStack();
        }
    }
}
