/*
 * Wraps the Parser call's outcome in a ParserOutputData and hands it to the ParserResponseHandler,
 * once per callback. Success carries the response with a null message. Error carries the response
 * plus its result string. Exception carries only the mapped exception's string, with a null
 * response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.ParserOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ParserResponseHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class ParserRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<ParserResponse, ParserResponseHandler> {

  public ParserRequestNetworkCallbackReceiver(ParserResponseHandler handler) {
    super(handler);
  }

  @Override
  public void onSuccess(ParserResponse response) {
    handler.onResult(new ParserOutputData(ResultType.SUCCESSFUL, null, response));
  }

  @Override
  public void onError(ParserResponse response) {
    handler.onResult(new ParserOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
  }

  @Override
  public void onException(MappedException response) {
    handler.onResult(new ParserOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
  }
}
