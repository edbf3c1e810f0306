/*
 * Maps the outcome of the first add-reader request onto one SendCardReaderDataOutputData for the
 * handler given at construction. Success passes the response with no message. A server error
 * passes the response's result string together with the response. An exception passes the
 * exception's result string with a null response. Each callback makes exactly one onResult call
 * and keeps no state.
 */
package ru.fenvavo.mpos.service.cardreader.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class SendPrimaryDataInAddAdditionalCardReaderRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<SendPrimaryDataInAddAdditionalCardReaderResponse, SendCardReaderDataInternalHandler<SendPrimaryDataInAddAdditionalCardReaderResponse>> {

    public SendPrimaryDataInAddAdditionalCardReaderRequestNetworkCallbackReceiver(SendCardReaderDataInternalHandler<SendPrimaryDataInAddAdditionalCardReaderResponse> handler) {
        super(handler);
    }

    @Override
    public void onSuccess(SendPrimaryDataInAddAdditionalCardReaderResponse object) {
        handler.onResult(new SendCardReaderDataOutputData<>(ResultType.SUCCESSFUL, null, object));
    }

    @Override
    public void onError(SendPrimaryDataInAddAdditionalCardReaderResponse errorObject) {
        handler.onResult(new SendCardReaderDataOutputData<>(ResultType.WITH_ERROR, errorObject.getResultString(), errorObject));
    }

    @Override
    public void onException(MappedException exception) {
        handler.onResult(new SendCardReaderDataOutputData<>(ResultType.WITH_EXCEPTION, exception.getResultString(), null));
    }
}
