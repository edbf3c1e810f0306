/*
 * Confirms the transaction selection step locally: execute makes no service call and reports a
 * SUCCESSFUL SelectTransactionResult straight to the handler. The real condition is in
 * canBeExecuted, which needs a SelectTransactionCallbackHandler and a transaction already stored
 * in the shared holder.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SelectTransactionCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SelectTransactionHandler;
import ru.fenvavo.mpos.service.handling.result.SelectTransactionResult;

public class SelectTransactionCommand implements Command<SelectTransactionHandler> {
    private final ProcessDataHolder processDataHolder;

    public SelectTransactionCommand(ProcessDataHolder processDataHolder) {
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SelectTransactionHandler handler) {
        handler.handle(new SelectTransactionResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // The command does not store a transaction itself; it only checks that the holder's
        // selected transaction is non-null.
        return callbackHandler instanceof SelectTransactionCallbackHandler && processDataHolder.getSelectedTransaction() != null;
    }
}
