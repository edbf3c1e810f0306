/*
 * Turns each outcome of a reconciliation confirm call into a ConfirmOutputData and passes it to
 * the handler held by the base class. Success passes the response with no message. A server error
 * passes the response together with its result string. An exception passes only the exception's
 * result string, with no response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.handling.ConfirmInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class ReconciliationConfirmRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<ReconciliationConfirmResponse, ConfirmInternalHandler<ReconciliationConfirmResponse>>
{
    public ReconciliationConfirmRequestNetworkCallbackReceiver(final ConfirmInternalHandler<ReconciliationConfirmResponse> handler)
    {
        super(handler);
    }

    @Override
    public void onSuccess(final ReconciliationConfirmResponse reconciliationConfirmResponse)
    {
        handler.onResult(new ConfirmOutputData<ReconciliationConfirmResponse>(ResultType.SUCCESSFUL, null, reconciliationConfirmResponse));
    }

    @Override
    public void onError(final ReconciliationConfirmResponse reconciliationConfirmResponse)
    {
        // The parsed reply is kept next to its result string, so an error result still carries the
        // body it came in.
        handler.onResult(new ConfirmOutputData<ReconciliationConfirmResponse>(ResultType.WITH_ERROR, reconciliationConfirmResponse.getResultString(), reconciliationConfirmResponse));
    }

    @Override
    public void onException(final MappedException e)
    {
        // An exception produces no response object, so the output holds null there; callers must
        // check the result type before reading it.
        handler.onResult(new ConfirmOutputData<ReconciliationConfirmResponse>(ResultType.WITH_EXCEPTION, e.getResultString(), null));
    }
}
