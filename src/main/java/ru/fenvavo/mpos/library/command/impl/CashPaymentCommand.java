/*
 * Starts a cash payment. execute stores PAYMENT and CASH in the shared process data holder and
 * then delegates to the dispatcher's makeCashPayment, whose handler receives the outcome. It
 * matches the card payment command except for the money-interaction type and the dispatcher
 * method. canBeExecuted requires a cash-payment callback handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashPaymentCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class CashPaymentCommand implements Command<PaymentHandler> {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public CashPaymentCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(PaymentHandler handler) {
        processDataHolder.setTransactionType(TransactionType.PAYMENT);
        // Setting CASH here overwrites whatever interaction type an earlier operation left in the
        // holder.
        processDataHolder.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CASH);
        serviceDispatcher.makeCashPayment(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof CashPaymentCallbackHandler;
    }
}
