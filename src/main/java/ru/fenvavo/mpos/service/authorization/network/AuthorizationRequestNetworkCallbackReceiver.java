/*
 * Maps each outcome of the login call to SendLoginAndPasswordOutputData for a session handler.
 * Unlike the activation receivers, it passes no result code. Success and server error both carry
 * the response's result text and the response, differing in ResultType; an exception carries the
 * mapped text with a null response.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.SendLoginAndPasswordOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class AuthorizationRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<AuthorizationResponse,
        SessionInternalHandler<SendLoginAndPasswordOutputData>> {

    public AuthorizationRequestNetworkCallbackReceiver(final SessionInternalHandler<SendLoginAndPasswordOutputData> handler) {
        super(handler);
    }

    @Override
    public void onSuccess(final AuthorizationResponse authorizationResponse) {
        handler.onResult(new SendLoginAndPasswordOutputData(ResultType.SUCCESSFUL, authorizationResponse
                .getResultString(), authorizationResponse));
    }

    @Override
    public void onError(final AuthorizationResponse authorizationResponse) {
        handler.onResult(new SendLoginAndPasswordOutputData(ResultType.WITH_ERROR, authorizationResponse
                .getResultString(), authorizationResponse));
    }

    @Override
    public void onException(final MappedException mappedException) {
        // The response is null because nothing was parsed, so handlers must not read session data
        // for this result type.
        handler.onResult(new SendLoginAndPasswordOutputData(ResultType.WITH_EXCEPTION, mappedException.getResultString(), null));
    }
}
