package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.CashRefundCallbackHandler;
import ru.fenvavo.mpos.service.handling.CashRefundHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

/**
 * The first step of a cash refund only asks for the transaction date; the step result is not read.
 */
public class CashRefundHandlerImpl implements CashRefundHandler {

    private final CashRefundCallbackHandler callbackHandler;

    public CashRefundHandlerImpl(CashRefundCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(TransactionFirstStepResult transactionFirstStepResult) {
        callbackHandler.onTransactionDateRequested();
    }
}
