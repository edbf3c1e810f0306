/*
 * Carries the outcome of sending workflow step parameters: a result type, an optional description
 * and the parsed reply, all stored by the shared base output type.
 */
package ru.fenvavo.mpos.service.workflow;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.workflow.network.SendWorkFlowStepParametersResponse;

public class SendWorkFlowParametersOutputData
        extends BaseOutputData<SendWorkFlowStepParametersResponse> {

    public SendWorkFlowParametersOutputData(ResultType result,
                                            String description,
                                            SendWorkFlowStepParametersResponse response) {
        super(result, description, response);
    }
}
