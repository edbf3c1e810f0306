/*
 * Reports a reversal call's outcome to an OnlineTransactionResponseHandler as a
 * TransactionOutputData, the same way the refund receiver does. Error messages combine the server
 * and host result codes and texts. An exception yields only the mapped result string and a null
 * response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.internal.OnlineTransactionResponseHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class ReversalRequestNetworkCallbackHandler extends BaseNetworkRequestCallbackReceiver<ReversalResponse, OnlineTransactionResponseHandler>
{
    public ReversalRequestNetworkCallbackHandler(final OnlineTransactionResponseHandler transactionResponseHandler)
    {
        super(transactionResponseHandler);
    }

    @Override
    public void onSuccess(final ReversalResponse response)
    {
        handler.onResult(new TransactionOutputData(ResultType.SUCCESSFUL, null, response));
    }

    @Override
    public void onError(final ReversalResponse response)
    {
        // For example, result 3 "X" with host 7 "Y" gives "3: X, Host answer: 7: Y"; a missing
        // part prints as "null".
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
