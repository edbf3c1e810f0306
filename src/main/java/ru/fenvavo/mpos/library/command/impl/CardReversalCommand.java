/*
 * Sets up a card reversal. execute writes CANCEL as the transaction type and CARD as the
 * money-interaction type into the shared process data holder. It then reports a successful
 * first-step result with a null payload straight back to the handler. No dispatcher call is made,
 * and canBeExecuted accepts only a card-reversal callback handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardReversalCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.CardReversalHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class CardReversalCommand implements Command<CardReversalHandler> {

    private final ProcessDataHolder processDataHolder;

    public CardReversalCommand(ProcessDataHolder processDataHolder) {
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(CardReversalHandler handler) {
        processDataHolder.setTransactionType(TransactionType.CANCEL);
        processDataHolder.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CARD);
        // The handler is called synchronously inside execute, once both holder fields are stored.
        handler.handle(new TransactionFirstStepResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof CardReversalCallbackHandler;
    }
}
