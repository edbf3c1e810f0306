/*
 * Wraps the payment call's outcome in a TransactionOutputData and hands it to the
 * OnlineTransactionResponseHandler, once per callback. Success carries the response with a null
 * message. Exception carries only the mapped exception's string, with a null response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.internal.OnlineTransactionResponseHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class PaymentRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<PaymentResponse, OnlineTransactionResponseHandler> {

  public PaymentRequestNetworkCallbackReceiver(OnlineTransactionResponseHandler handler) {
    super(handler);
  }

  @Override
  public void onSuccess(PaymentResponse response) {
    handler.onResult(new TransactionOutputData(ResultType.SUCCESSFUL, null, response));
  }

  @Override
  public void onError(PaymentResponse response) {
    // Joins both result pairs into one message: code 3, text X, host code 7 and host text Y give
    // "3: X, Host answer: 7: Y". A null part is printed as the text null.
    String resultString = response.getResultCode() + ": "
            + response.getResultString() + ", Host answer: "
            + response.getHostResultCode() + ": "
            + response.getHostResultString();
    handler.onResult(new TransactionOutputData(ResultType.WITH_ERROR, resultString, response));
  }

  @Override
  public void onException(MappedException response) {
    handler.onResult(new TransactionOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
  }
}
