/*
 * Turns each outcome of the confirm call into an ActivationConfirmOutputData for the session
 * handler. Success and server error both pass the response's result code, result text and the
 * response itself, differing only in ResultType. An exception yields WITH_EXCEPTION with only the
 * mapped exception's text.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.ActivationConfirmOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class ActivationConfirmRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<AuthorizationResponse, SessionInternalHandler<ActivationConfirmOutputData>> {

    public ActivationConfirmRequestNetworkCallbackReceiver(final SessionInternalHandler<ActivationConfirmOutputData> handler) {
        super(handler);
    }

    @Override
    public void onSuccess(final AuthorizationResponse authorizationResponse) {
        handler.onResult(new ActivationConfirmOutputData(ResultType.SUCCESSFUL, authorizationResponse
                .getResultCode(), authorizationResponse.getResultString(), authorizationResponse));
    }

    @Override
    public void onError(final AuthorizationResponse authorizationResponse) {
        handler.onResult(new ActivationConfirmOutputData(ResultType.WITH_ERROR, authorizationResponse
                .getResultCode(), authorizationResponse.getResultString(), authorizationResponse));
    }

    @Override
    public void onException(final MappedException mappedException) {
        // No response exists on this path, so the code and response slots are null; handlers
        // should check the result type before reading them.
        handler.onResult(new ActivationConfirmOutputData(ResultType.WITH_EXCEPTION, null, mappedException.getResultString(),
                null));
    }
}
