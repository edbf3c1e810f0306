/*
 * Starts a reconciliation by setting the shared process data holder's transaction type to
 * RECONCILIATION, then reports a successful result with null data to the handler right away. The
 * command makes no dispatcher call and leaves the money-interaction type untouched. It is always
 * required and runs only with a reconciliation callback handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.ReconciliationHandler;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;

public class ReconciliationCommand implements Command<ReconciliationHandler> {

    private final ProcessDataHolder processDataHolder;

    public ReconciliationCommand(ProcessDataHolder processDataHolder) {
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(ReconciliationHandler handler) {
        processDataHolder.setTransactionType(TransactionType.RECONCILIATION);
        // The result is delivered synchronously inside execute, once the type is stored.
        handler.handle(new ReconciliationOperationResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof ReconciliationCallbackHandler;
    }
}
