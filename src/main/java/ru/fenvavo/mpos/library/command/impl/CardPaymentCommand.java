/*
 * Starts a card payment. execute first records in the shared process data holder that the
 * transaction is a payment made by card. It then asks the dispatcher to run the card payment with
 * the given handler. canBeExecuted requires a card-payment callback handler, and the command is
 * always required.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardPaymentCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class CardPaymentCommand implements Command<PaymentHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public CardPaymentCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(PaymentHandler handler) {
        // Both holder fields are set before the dispatcher call, so they are already in place
        // while the payment runs.
        processDataHolder.setTransactionType(TransactionType.PAYMENT);
        processDataHolder.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CARD);
        // Any result or failure reaches the caller through this handler, not through a return
        // value.
        serviceDispatcher.makeCardPayment(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof CardPaymentCallbackHandler;
    }
}
