/*
 * Turns the outcome of the operation-list call into a GetTransactionListForRefundOutputData and
 * passes it to the session handler held by the base receiver. Each callback makes exactly one
 * onResult call. On success the response goes with a null message. On error the response goes with
 * its own result string. On exception only the mapped exception's string goes, with a null
 * response, so handlers must check the response for null on that path.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionListForRefundOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class GetTransactionListRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<GetTransactionListResponse, SessionInternalHandler<GetTransactionListForRefundOutputData>> {

  public GetTransactionListRequestNetworkCallbackReceiver(SessionInternalHandler<GetTransactionListForRefundOutputData> handler) {
    super(handler);
  }

  @Override
  public void onSuccess(GetTransactionListResponse response) {
    handler.onResult(new GetTransactionListForRefundOutputData(ResultType.SUCCESSFUL, null, response));
  }

  @Override
  public void onError(GetTransactionListResponse response) {
    handler.onResult(new GetTransactionListForRefundOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
  }

  @Override
  public void onException(MappedException response) {
    handler.onResult(new GetTransactionListForRefundOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
  }
}
