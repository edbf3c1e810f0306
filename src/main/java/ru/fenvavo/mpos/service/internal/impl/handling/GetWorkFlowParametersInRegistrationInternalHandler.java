/*
 * Forwards workflow parameters fetched during registration to the SendLoginAndPasswordHandler. The
 * response's workflow catalogs and parameters are wrapped in a WorkFlowData tagged REGISTER, with
 * the boolean flag set to true. This is sent with the call's result type and description as a
 * SendLoginAndPasswordResult.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.data.WorkFlowData;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.handling.result.SendLoginAndPasswordResult;
import ru.fenvavo.mpos.service.workflow.GetWorkFlowParametersInternalHandler;
import ru.fenvavo.mpos.service.workflow.GetWorkFlowParametersOutputData;

public class GetWorkFlowParametersInRegistrationInternalHandler extends BaseInternalHandler<SendLoginAndPasswordHandler> implements GetWorkFlowParametersInternalHandler {

    public GetWorkFlowParametersInRegistrationInternalHandler(SendLoginAndPasswordHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(GetWorkFlowParametersOutputData data) {
        // As in the payment variant, the response is read for every result type, so a non-null
        // response is needed even when the call did not succeed.
        handler.handle(new SendLoginAndPasswordResult(
                data.getResultType(),
                data.getDescription(),
                new WorkFlowData(true,
                        WorkFlowType.REGISTER,
                        data.getResponse().getWorkFlowCatalogs(),
                        data.getResponse().getParameters()
                )
        ));
    }
}
