/*
 * Starts a payment from the first step result. If the service reports an existing workflow, its
 * workflow data is passed to onWorkFlowDataRequested; otherwise the callback is asked for the
 * transaction amount, so exactly one request is made per result.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.PaymentCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.handling.result.PaymentFirstStepResult;

public class PaymentHandlerImpl extends BaseHandler<PaymentCallbackHandler> implements PaymentHandler {

    public PaymentHandlerImpl(PaymentCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(PaymentFirstStepResult paymentFirstStepResult) {
        if (paymentFirstStepResult.isWorkFlowExisted()) {
            callbackHandler.onWorkFlowDataRequested(paymentFirstStepResult.getWorkFlowData());
        } else {
            callbackHandler.onTransactionAmountRequested();
        }
    }
}
