/*
 * Turns each of the three outcomes of a status request into a StatusOutputData for the same
 * handler, tagged with a result type and carrying whatever description and response that outcome
 * has.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class TransactionStatusRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<StatusResponse, TransactionStatusInternalCallbackHandler> {

    public TransactionStatusRequestNetworkCallbackReceiver(TransactionStatusInternalCallbackHandler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(StatusResponse response) {
        // Success passes the response with no description.
        handler.onResult(new StatusOutputData(ResultType.SUCCESSFUL, null, response));
    }

    @Override
    public void onError(StatusResponse response) {
        // A server-side error keeps both the response and its result string, so the handler can
        // show the text and still inspect the reply.
        handler.onResult(new StatusOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    @Override
    public void onException(MappedException e) {
        // An exception has no parsed reply, so only the mapped error text is sent and the response
        // slot is null.
        handler.onResult(new StatusOutputData(ResultType.WITH_EXCEPTION, e.getResultString(), null));
    }
}
