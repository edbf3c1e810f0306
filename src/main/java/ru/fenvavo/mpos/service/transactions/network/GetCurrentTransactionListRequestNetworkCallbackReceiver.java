/*
 * Turns the network layer's three outcomes for the transaction list call into a
 * GetCurrentTransactionsListOutputData for the handler held by the base class. Success carries no
 * message. A server error carries the response's result string together with the response. An
 * exception carries only its result string and leaves the response null.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.handling.GetCurrentTransactionsListInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.GetCurrentTransactionsListOutputData;
import ru.fenvavo.utils.network.util.MappedException;

public class GetCurrentTransactionListRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<GetCurrentTransactionListResponse, GetCurrentTransactionsListInternalHandler> {


    public GetCurrentTransactionListRequestNetworkCallbackReceiver(GetCurrentTransactionsListInternalHandler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(GetCurrentTransactionListResponse response) {
        handler.onResult(new GetCurrentTransactionsListOutputData(ResultType.SUCCESSFUL, null, response));
    }

    @Override
    public void onError(GetCurrentTransactionListResponse response) {
        handler.onResult(new GetCurrentTransactionsListOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    /**
     * Handlers must cope with a null response on this path; only the mapped exception's result
     * string is kept.
     */
    @Override
    public void onException(MappedException response) {
        handler.onResult(new GetCurrentTransactionsListOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }

}
