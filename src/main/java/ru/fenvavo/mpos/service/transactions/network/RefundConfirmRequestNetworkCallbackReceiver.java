/*
 * Maps the success, error reply or exception of a refund confirm call to a ConfirmOutputData for
 * the ConfirmResponseHandler held by the base class. Success passes no message, and an exception
 * passes no response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class RefundConfirmRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<RefundConfirmResponse, ConfirmResponseHandler>
{
    public RefundConfirmRequestNetworkCallbackReceiver(final ConfirmResponseHandler transactionResponseHandler)
    {
        super(transactionResponseHandler);
    }

    @Override
    public void onSuccess(final RefundConfirmResponse response)
    {
        handler.onResult(new ConfirmOutputData<RefundConfirmResponse>(ResultType.SUCCESSFUL, null, response));
    }

    @Override
    public void onError(final RefundConfirmResponse response)
    {
        // The message is just the reply's result string; no host code is added, unlike in the
        // refund transaction receiver.
        handler.onResult(new ConfirmOutputData<RefundConfirmResponse>(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    @Override
    public void onException(final MappedException response)
    {
        // The parameter is the mapped exception, not a reply; its result string becomes the
        // message and the response slot is null.
        handler.onResult(new ConfirmOutputData<RefundConfirmResponse>(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }
}
