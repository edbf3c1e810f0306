/*
 * Adapts workflow output into the public result type: onResult copies the result type and
 * description into a SendWorkFlowParametersResult and passes it to the handler held by the base
 * class.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.handling.SendWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.handling.result.SendWorkFlowParametersResult;
import ru.fenvavo.mpos.service.workflow.SendWorkFlowParametersInternalHandler;
import ru.fenvavo.mpos.service.workflow.SendWorkFlowParametersOutputData;

public class SendWorkFlowParametersInternalHandlerImpl extends BaseInternalHandler<SendWorkFlowParametersHandler>
        implements SendWorkFlowParametersInternalHandler {


    /**
     * The given handler is passed to BaseInternalHandler and read back in onResult through the
     * inherited handler field.
     */
    public SendWorkFlowParametersInternalHandlerImpl(SendWorkFlowParametersHandler requestHandle) {
        super(requestHandle);
    }

    @Override
    public void onResult(SendWorkFlowParametersOutputData result) {
        handler.handle(new SendWorkFlowParametersResult(result.getResultType(), result.getDescription()));
    }
}
