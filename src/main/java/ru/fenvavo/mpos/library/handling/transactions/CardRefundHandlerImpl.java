/*
 * Reacts to the first step of a card refund by asking the callback for the card's short PAN. The
 * step result is not read, so its contents have no effect on what happens next.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.CardRefundCallbackHandler;
import ru.fenvavo.mpos.service.handling.RefundHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

public class CardRefundHandlerImpl implements RefundHandler {

    private final CardRefundCallbackHandler callbackHandler;

    public CardRefundHandlerImpl(CardRefundCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(TransactionFirstStepResult transactionFirstStepResult) {
        callbackHandler.onCardShortPanRequested();
    }
}
