/*
 * Turns the network outcome of a step-parameter send into a SendWorkFlowParametersOutputData for
 * the handler, marked SUCCESSFUL, WITH_ERROR or WITH_EXCEPTION. Both success and server error
 * carry the parsed response, so a caller can read its result string and amount in either case.
 */
package ru.fenvavo.mpos.service.workflow.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.workflow.SendWorkFlowParametersInternalHandler;
import ru.fenvavo.mpos.service.workflow.SendWorkFlowParametersOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class SendWorkFlowStepParametersRequestNetworkCallbackHandler extends BaseNetworkRequestCallbackReceiver<SendWorkFlowStepParametersResponse, SendWorkFlowParametersInternalHandler> {

  public SendWorkFlowStepParametersRequestNetworkCallbackHandler(SendWorkFlowParametersInternalHandler handler) {
    super(handler);
  }

  @Override
  public void onSuccess(SendWorkFlowStepParametersResponse data) {
    handler.onResult(new SendWorkFlowParametersOutputData(ResultType.SUCCESSFUL, data.getResultString(), data));
  }

  @Override
  public void onError(SendWorkFlowStepParametersResponse data) {
    handler.onResult(new SendWorkFlowParametersOutputData(ResultType.WITH_ERROR, data.getResultString(), data));
  }

  @Override
  public void onException(MappedException response) {
    // An exception leaves no parsed response, so the output data gets null and only the mapped
    // exception's result string.
    handler.onResult(new SendWorkFlowParametersOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
  }
}
