/*
 * Reports a refund call's outcome to an OnlineTransactionResponseHandler as a
 * TransactionOutputData. For errors it builds a fuller message than the confirm receivers do,
 * combining the server result and the host result. An exception carries only its own result string
 * and no response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.internal.OnlineTransactionResponseHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class RefundRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<RefundResponse, OnlineTransactionResponseHandler>
{
    public RefundRequestNetworkCallbackReceiver(final OnlineTransactionResponseHandler transactionResponseHandler)
    {
        super(transactionResponseHandler);
    }

    @Override
    public void onSuccess(final RefundResponse response)
    {
        handler.onResult(new TransactionOutputData(ResultType.SUCCESSFUL, null, response));
    }

    @Override
    public void onError(final RefundResponse response)
    {
        // Joins both code/text pairs; for example, result 3 "X" and host 7 "Y" give "3: X, Host
        // answer: 7: Y". A null part is printed as "null" by string concatenation.
        final String errorDescription
                = response.getResultCode() + ": " + response.getResultString() + ", Host answer: "
                + response.getHostResultCode() + ": " + response.getHostResultString();
        handler.onResult(new TransactionOutputData(ResultType.WITH_ERROR, errorDescription, response));
    }

    @Override
    public void onException(final MappedException response)
    {
        handler.onResult(new TransactionOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }
}
