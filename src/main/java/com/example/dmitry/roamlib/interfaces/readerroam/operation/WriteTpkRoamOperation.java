/*
 * Sends a single RawCommand and, once the reader answers, reports success with an empty string and
 * marks the transaction status as changed.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;

public class WriteTpkRoamOperation extends RoamOperation {

    public WriteTpkRoamOperation(StatusRoamTransactionHandler statusRoamTransactionHandler,
                                 StatusTransactionHandler statusTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        transStack.push(Command.RawCommand);
    }

    @Override
    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        // Once nextAction is set the stack is popped whatever cmd is current, so any response ends
        // the operation. Only RawCommand reports success, and it does so without checking
        // responseCode.
        if(nextAction){
            switch (cmd) {
                case RawCommand:
                    step = "RawCommand";
                    statusRoamTransactionHandler.success("");
                    statusTransactionHandler.editStatusTransaction();
                    break;
            }
            popStack();
        }
    }

}
