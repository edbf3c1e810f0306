/*
 * Hands the outcome of a transaction register call to a TransactionRegisterInternalCallbackHandler
 * as a RegisterTransactionOutputData. Success gives the response with no message. An error reply
 * gives the response plus its result string. An exception gives the mapped result string and no
 * response, so the handler must check the result type first.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.utils.network.util.MappedException;

public class RegisterTransactionRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler>
{
    public RegisterTransactionRequestNetworkCallbackReceiver(final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler)
    {
        super(transactionRegisterInternalCallbackHandler);
    }

    @Override
    public void onSuccess(final RegisterTransactionResponse registerResponse)
    {
        handler.onResult(new RegisterTransactionOutputData<RegisterTransactionResponse>(ResultType.SUCCESSFUL, null, registerResponse));
    }

    @Override
    public void onError(final RegisterTransactionResponse registerResponse)
    {
        // Only the server result string is used here; no host code is appended.
        handler.onResult(new RegisterTransactionOutputData<RegisterTransactionResponse>(ResultType.WITH_ERROR,
                registerResponse.getResultString(), registerResponse));
    }

    @Override
    public void onException(final MappedException e)
    {
        // The response slot is null because the call never produced a reply.
        handler.onResult(new RegisterTransactionOutputData<RegisterTransactionResponse>(ResultType.WITH_EXCEPTION, e.getResultString(), null));
    }
}
