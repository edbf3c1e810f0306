/*
 * Maps a reversal continue call's success, error reply or exception to a ConfirmOutputData for a
 * ConfirmResponseHandler. Success passes no message, an error passes the reply's result string,
 * and an exception passes no response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class ReversalContinueRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<ReversalContinueResponse, ConfirmResponseHandler>
{
    public ReversalContinueRequestNetworkCallbackReceiver(final ConfirmResponseHandler confirmResponseHandler)
    {
        super(confirmResponseHandler);
    }

    @Override
    public void onSuccess(final ReversalContinueResponse response)
    {
        handler.onResult(new ConfirmOutputData<ReversalContinueResponse>(ResultType.SUCCESSFUL, null, response));
    }

    @Override
    public void onError(final ReversalContinueResponse response)
    {
        handler.onResult(new ConfirmOutputData<ReversalContinueResponse>(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    @Override
    public void onException(final MappedException response)
    {
        // The argument is a mapped exception; its result string is the message, and the response
        // slot is null.
        handler.onResult(new ConfirmOutputData<ReversalContinueResponse>(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }
}
