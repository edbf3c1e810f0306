/*
 * Wraps the payment-confirm outcome in a ConfirmOutputData and hands it to the
 * ConfirmResponseHandler, once per callback. Success carries the response with a null message.
 * Error carries the response plus its result string. Exception carries only the mapped exception's
 * string, with a null response. The diamond lets ConfirmOutputData take its type argument from
 * each call.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class PaymentConfirmRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<PaymentConfirmResponse, ConfirmResponseHandler> {

  public PaymentConfirmRequestNetworkCallbackReceiver(ConfirmResponseHandler handler) {
    super(handler);
  }

  @Override
  public void onSuccess(PaymentConfirmResponse response) {
    handler.onResult(new ConfirmOutputData<>(ResultType.SUCCESSFUL, null, response));
  }

  @Override
  public void onError(PaymentConfirmResponse response) {
    handler.onResult(new ConfirmOutputData<>(ResultType.WITH_ERROR, response.getResultString(), response));
  }

  @Override
  public void onException(MappedException response) {
    handler.onResult(new ConfirmOutputData<>(ResultType.WITH_EXCEPTION, response.getResultString(), null));
  }
}
