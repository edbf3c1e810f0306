package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.EasyRefundCallbackHandler;
import ru.fenvavo.mpos.service.handling.RefundHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

/**
 * The first step of an easy refund only asks for the refund data; the step result is not read.
 */
public class EasyRefundHandlerImpl implements RefundHandler {

    private final EasyRefundCallbackHandler callbackHandler;

    public EasyRefundHandlerImpl(EasyRefundCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(TransactionFirstStepResult transactionFirstStepResult) {
        callbackHandler.onRefundDataRequested();
    }
}
