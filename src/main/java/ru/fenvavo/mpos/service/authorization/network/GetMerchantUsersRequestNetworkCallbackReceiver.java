/*
 * Converts the outcome of a merchant-user lookup into a GetMerchantUsersOutputData for the handler
 * stored by the base class. Error and exception paths pass a result string, and only the exception
 * path drops the response because there is none to parse.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.GetMerchantUsersInternalHandler;
import ru.fenvavo.mpos.service.authorization.GetMerchantUsersOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class GetMerchantUsersRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<GetMerchantUsersResponse, GetMerchantUsersInternalHandler> {

    public GetMerchantUsersRequestNetworkCallbackReceiver(GetMerchantUsersInternalHandler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(GetMerchantUsersResponse response) {
        // Success passes a null result string, so consumers of this outcome read the user list
        // from the response instead of a message.
        handler.onResult(new GetMerchantUsersOutputData(ResultType.SUCCESSFUL, null, response));
    }

    @Override
    public void onError(GetMerchantUsersResponse response) {
        handler.onResult(new GetMerchantUsersOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    @Override
    public void onException(MappedException response) {
        handler.onResult(new GetMerchantUsersOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }

}
