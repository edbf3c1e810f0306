/*
 * Maps the network layer's three outcomes for the final add-reader request onto one
 * SendCardReaderDataOutputData, which is handed to the inherited handler's onResult. A success
 * carries the response and no message. An error carries the response's result string together with
 * the response itself. An exception carries the exception's result string and a null response.
 * Consumers must therefore check the result type before they read the response.
 */
package ru.fenvavo.mpos.service.cardreader.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class SendFinalDataInAddAdditionalCardReaderRequestNetworkCallbackHandler
        extends BaseNetworkRequestCallbackReceiver<SendFinalDataInAddAdditionalCardReaderResponse, SendCardReaderDataInternalHandler<SendFinalDataInAddAdditionalCardReaderResponse>> {

    public SendFinalDataInAddAdditionalCardReaderRequestNetworkCallbackHandler(SendCardReaderDataInternalHandler<SendFinalDataInAddAdditionalCardReaderResponse> callbackReceiver) {
        super(callbackReceiver);
    }

    @Override
    public void onSuccess(SendFinalDataInAddAdditionalCardReaderResponse object) {
        handler.onResult(new SendCardReaderDataOutputData<>(ResultType.SUCCESSFUL, null, object));
    }

    @Override
    public void onError(SendFinalDataInAddAdditionalCardReaderResponse errorObject) {
        handler.onResult(new SendCardReaderDataOutputData<>(ResultType.WITH_ERROR, errorObject.getResultString(), errorObject));
    }

    @Override
    public void onException(MappedException exception) {
        // No response object exists on this path, so the message from the mapped exception is the
        // only detail passed on.
        handler.onResult(new SendCardReaderDataOutputData<>(ResultType.WITH_EXCEPTION, exception.getResultString(), null));
    }
}
