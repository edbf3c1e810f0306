/*
 * Translates the network layer's callbacks for the step-parameter fetch into a single
 * GetWorkFlowParametersOutputData passed to the handler's onResult. Each one is tagged with a
 * ResultType for success, a server-reported error or an exception.
 */
package ru.fenvavo.mpos.service.workflow.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.workflow.GetWorkFlowParametersInternalHandler;
import ru.fenvavo.mpos.service.workflow.GetWorkFlowParametersOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class GetWorkFlowStepParametersRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<GetWorkFlowStepParametersResponse, GetWorkFlowParametersInternalHandler> {

  public GetWorkFlowStepParametersRequestNetworkCallbackReceiver(GetWorkFlowParametersInternalHandler handler) {
    super(handler);
  }

  @Override
  public void onSuccess(GetWorkFlowStepParametersResponse data) {
    handler.onResult(new GetWorkFlowParametersOutputData(ResultType.SUCCESSFUL, data.getResultString(), data));
  }

  @Override
  public void onError(GetWorkFlowStepParametersResponse data) {
    // A server error still comes with a parsed response, so it is passed on together with the
    // result string.
    handler.onResult(new GetWorkFlowParametersOutputData(ResultType.WITH_ERROR, data.getResultString(), data));
  }

  @Override
  public void onException(MappedException response) {
    // No response was parsed in this case, so the output data holds null. A handler receiving
    // WITH_EXCEPTION must not expect a response body.
    handler.onResult(new GetWorkFlowParametersOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
  }

  @Override
  public void onRepeat(int numberAttempt) {
  }

}
