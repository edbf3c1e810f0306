/*
 * Copies the result type and description of a workflow-parameters result into a generic Result
 * without translating either.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.SendWorkFlowParametersResult;
import ru.fenvavo.mpos.service.result.Result;

public class SendWorkFlowParametersResultMapper implements Mapper<SendWorkFlowParametersResult, Result> {

    @Override
    public Result transform(SendWorkFlowParametersResult in) {
        return new Result(in.getResultType(), in.getDescription());
    }

}
