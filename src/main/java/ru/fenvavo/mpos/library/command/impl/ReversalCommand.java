/*
 * Handles the reversal step locally without calling any service. It marks the shared transaction
 * type as CANCEL and reports success to the handler at once. canBeExecuted only checks that the
 * callback is a ReversalCallbackHandler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReversalCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.ReversalHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

public class ReversalCommand implements Command<ReversalHandler> {
    private final ProcessDataHolder processDataHolder;

    public ReversalCommand(ProcessDataHolder processDataHolder) {
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(ReversalHandler handler) {
        // The type is set before the handler runs, so anything the handler does that reads the
        // holder already sees CANCEL.
        processDataHolder.setTransactionType(TransactionType.CANCEL);
        handler.handle(new TransactionFirstStepResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof ReversalCallbackHandler;
    }
}
