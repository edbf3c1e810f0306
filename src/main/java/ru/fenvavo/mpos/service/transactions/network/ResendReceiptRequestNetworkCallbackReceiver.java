/*
 * Passes a receipt resend call's outcome to a SessionInternalHandler as a ResendReceiptOutputData.
 * Success carries the reply with no message. An error carries the reply and its result string. An
 * exception carries only the mapped result string.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.ResendReceiptOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class ResendReceiptRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<ResendReceiptResponse, SessionInternalHandler<ResendReceiptOutputData>>
{
    public ResendReceiptRequestNetworkCallbackReceiver(final SessionInternalHandler<ResendReceiptOutputData> handler)
    {
        super(handler);
    }

    @Override
    public void onSuccess(final ResendReceiptResponse resendReceiptResponse)
    {
        handler.onResult(new ResendReceiptOutputData(ResultType.SUCCESSFUL, null, resendReceiptResponse));
    }

    @Override
    public void onError(final ResendReceiptResponse resendReceiptResponse)
    {
        handler.onResult(new ResendReceiptOutputData(ResultType.WITH_ERROR, resendReceiptResponse.getResultString(), resendReceiptResponse));
    }

    @Override
    public void onException(final MappedException e)
    {
        // After an exception there is no parsed reply, so the output holds null and the mapped
        // result string is the only detail.
        handler.onResult(new ResendReceiptOutputData(ResultType.WITH_EXCEPTION, e.getResultString(), null));
    }
}
