/*
 * Updates the reader firmware with two commands, EnableFirmwareUpdateMode and then UpdateFirmware.
 * The stack is popped after each response that passes the base error check.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;

public class InstallFirmwareRoamOperation extends RoamOperation {
    public InstallFirmwareRoamOperation(StatusRoamTransactionHandler statusRoamTransactionHandler, StatusTransactionHandler statusTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        transStack.push(Command.UpdateFirmware);
        // Pushed last, so it is on top and runs first.
        transStack.push(Command.EnableFirmwareUpdateMode);
    }

    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if (nextAction) {
            switch (cmd) {
                case EnableFirmwareUpdateMode:
                    // Only pops and keeps nextAction true, so getCommand then returns
                    // UpdateFirmware.
                    step = "EnableFirmwareUpdateMode";
                    break;

                case UpdateFirmware:
                    step = "UpdateFirmware";
                    // Reports success with an empty string and edits status. This branch leaves
                    // nextAction as the base call set it.
                    statusRoamTransactionHandler.success("");
                    statusTransactionHandler.editStatusTransaction();
                    break;

                default:
                    step = "default";
                    break;
            }
            popStack();
        }
    }

}
