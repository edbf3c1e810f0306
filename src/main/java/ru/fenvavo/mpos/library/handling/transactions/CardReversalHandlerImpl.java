/*
 * Handles the first step of a card reversal the same way: when the first transaction step result
 * arrives, it ignores the contents and only asks the callback for the card's short PAN.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.CardReversalCallbackHandler;
import ru.fenvavo.mpos.service.handling.CardReversalHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

public class CardReversalHandlerImpl implements CardReversalHandler {

    private final CardReversalCallbackHandler callbackHandler;

    public CardReversalHandlerImpl(CardReversalCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(TransactionFirstStepResult transactionFirstStepResult) {
        callbackHandler.onCardShortPanRequested();
    }
}
