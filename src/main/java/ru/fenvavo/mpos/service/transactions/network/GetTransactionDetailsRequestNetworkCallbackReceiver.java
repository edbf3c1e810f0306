/*
 * Turns network callbacks for the transaction details call into GetTransactionDetailsOutputData
 * for a SessionInternalHandler. onSuccess passes the response with no message, and onError passes
 * the response with its result string. onException passes the mapped exception's result string
 * with a null response, so handlers must check for null before reading details.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionDetailsOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class GetTransactionDetailsRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<GetTransactionDetailsResponse, SessionInternalHandler<GetTransactionDetailsOutputData>> {


    public GetTransactionDetailsRequestNetworkCallbackReceiver(SessionInternalHandler<GetTransactionDetailsOutputData> handler) {
        super(handler);
    }

    @Override
    public void onSuccess(GetTransactionDetailsResponse response) {
        handler.onResult(new GetTransactionDetailsOutputData(ResultType.SUCCESSFUL, null, response));
    }

    /**
     * onError receives a parsed response, so the output keeps both its result string and the
     * response itself.
     */
    @Override
    public void onError(GetTransactionDetailsResponse response) {
        handler.onResult(new GetTransactionDetailsOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    @Override
    public void onException(MappedException response) {
        handler.onResult(new GetTransactionDetailsOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }

}
