/*
 * Converts the outcome of a reconciliation register call into a RegisterTransactionOutputData for
 * a plain InternalHandler. Success passes the response with no message. An error reply passes the
 * response along with its result string. An exception passes the exception's result string and a
 * null response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class ReconciliationRegisterRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<ReconciliationRegisterResponse, InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>>>
{
    public ReconciliationRegisterRequestNetworkCallbackReceiver(InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>> handler)
    {
        super(handler);
    }

    @Override
    public void onSuccess(final ReconciliationRegisterResponse registerResponse)
    {
        handler.onResult(new RegisterTransactionOutputData<ReconciliationRegisterResponse>(ResultType.SUCCESSFUL, null, registerResponse));
    }

    @Override
    public void onError(final ReconciliationRegisterResponse registerResponse)
    {
        // The parsed response travels with its result string, so the handler receives both the
        // message and the body on an error.
        handler.onResult(new RegisterTransactionOutputData<ReconciliationRegisterResponse>(ResultType.WITH_ERROR,
                registerResponse.getResultString(), registerResponse));
    }

    @Override
    public void onException(final MappedException e)
    {
        // No reply exists after an exception, so the output's response is null and only the mapped
        // result string describes the failure.
        handler.onResult(new RegisterTransactionOutputData<ReconciliationRegisterResponse>(ResultType.WITH_EXCEPTION, e.getResultString(), null));
    }
}
