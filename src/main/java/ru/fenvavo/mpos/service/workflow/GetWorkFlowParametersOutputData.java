/*
 * Carries the outcome of fetching workflow step parameters: a result type, an optional description
 * and the parsed reply, all stored by the shared base output type.
 */
package ru.fenvavo.mpos.service.workflow;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.workflow.network.GetWorkFlowStepParametersResponse;

public class GetWorkFlowParametersOutputData
        extends BaseOutputData<GetWorkFlowStepParametersResponse> {

    public GetWorkFlowParametersOutputData(ResultType result,
                                           String description,
                                           GetWorkFlowStepParametersResponse response) {
        super(result, description, response);
    }
}
