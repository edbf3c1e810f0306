/*
 * Prepares a card refund without starting a dispatcher payment flow. execute marks the shared
 * holder with a refund by card, then stores whether partial refunds are allowed, as reported by
 * the dispatcher for OperationType.PARTIAL_REFUND. It then reports success to the handler right
 * away, with a first-step result that carries null data.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardRefundCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.handling.RefundHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class CardRefundCommand implements Command<RefundHandler> {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public CardRefundCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(RefundHandler handler) {
        processDataHolder.setTransactionType(TransactionType.REFUND);
        processDataHolder.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CARD);
        // The permission is asked of the dispatcher on each execute rather than cached in the
        // command.
        processDataHolder.setPartRefundEnabled(serviceDispatcher.isOperationAllowed(OperationType.PARTIAL_REFUND));
        // Success is reported synchronously inside execute, after all three holder fields are set,
        // so the handler sees the prepared state.
        handler.handle(new TransactionFirstStepResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof CardRefundCallbackHandler;
    }
}
