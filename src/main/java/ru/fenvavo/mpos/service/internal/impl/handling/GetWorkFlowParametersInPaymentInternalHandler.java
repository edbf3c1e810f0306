/*
 * Forwards workflow parameters fetched during a payment to the PaymentHandler as the payment's
 * first-step result. The response's workflow catalogs and parameters are wrapped in a WorkFlowData
 * tagged PAYMENT, with its boolean flag set to true. This WorkFlowData is sent together with the
 * call's result type and description.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.data.WorkFlowData;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.handling.result.PaymentFirstStepResult;
import ru.fenvavo.mpos.service.workflow.GetWorkFlowParametersInternalHandler;
import ru.fenvavo.mpos.service.workflow.GetWorkFlowParametersOutputData;

public class GetWorkFlowParametersInPaymentInternalHandler extends BaseInternalHandler<PaymentHandler> implements GetWorkFlowParametersInternalHandler {

    public GetWorkFlowParametersInPaymentInternalHandler(PaymentHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(GetWorkFlowParametersOutputData data) {
        // The response is read whatever the result type, so this path depends on the output data
        // carrying a non-null response even when the call did not succeed.
        handler.handle(new PaymentFirstStepResult(
                data.getResultType(),
                data.getDescription(),
                new WorkFlowData(true,
                        WorkFlowType.PAYMENT,
                        data.getResponse().getWorkFlowCatalogs(),
                        data.getResponse().getParameters()
                )));
    }
}
