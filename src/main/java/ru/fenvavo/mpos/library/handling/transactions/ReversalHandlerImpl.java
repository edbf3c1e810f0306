/*
 * Reacts to the first step of a reversal by asking the callback for the card's short PAN.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.ReversalCallbackHandler;
import ru.fenvavo.mpos.service.handling.ReversalHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

public class ReversalHandlerImpl implements ReversalHandler {

    private final ReversalCallbackHandler callbackHandler;

    public ReversalHandlerImpl(ReversalCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * The step result is not read; every call makes the same request.
     */
    @Override
    public void handle(TransactionFirstStepResult result) {
        callbackHandler.onCardShortPanRequested();
    }
}
