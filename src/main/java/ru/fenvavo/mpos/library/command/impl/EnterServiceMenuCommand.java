/*
 * Switches the shared process data holder to the service menu by setting its transaction type to
 * ENTER_SERVICE_MENU, then reports a successful result with null data to the handler. No
 * money-interaction type is set, so the holder keeps whatever value an earlier operation left
 * there. canBeExecuted requires a service-menu callback handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EnterServiceMenuCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.EnterServiceMenuHandler;
import ru.fenvavo.mpos.service.handling.result.EnterServiceMenuOperationResult;

public class EnterServiceMenuCommand implements Command<EnterServiceMenuHandler> {

    private final ProcessDataHolder processDataHolder;

    public EnterServiceMenuCommand(ProcessDataHolder processDataHolder) {
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(EnterServiceMenuHandler handler) {
        processDataHolder.setTransactionType(TransactionType.ENTER_SERVICE_MENU);
        // The result is sent synchronously from execute, after the type is stored.
        handler.handle(new EnterServiceMenuOperationResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof EnterServiceMenuCallbackHandler;
    }
}
