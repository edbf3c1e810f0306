/*
 * Wraps each outcome of the first activation step in ActivationFirstStepOutputData for a plain
 * InternalHandler. Success passes the result code and response but no text, while a server error
 * also passes the response's result text. An exception carries only the mapped text.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.ActivationFirstStepOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class ActivationFirstStepRequestNetworkCallbackReceiver extends BaseNetworkRequestCallbackReceiver<ActivationFirstStepResponse,
        InternalHandler<ActivationFirstStepOutputData>> {

    public ActivationFirstStepRequestNetworkCallbackReceiver(final InternalHandler<ActivationFirstStepOutputData> handler) {
        super(handler);
    }

    @Override
    public void onSuccess(final ActivationFirstStepResponse activationFirstStepResponse) {
        // The text slot is null on success, unlike the confirm receiver, which passes the result
        // text in every response case.
        handler.onResult(new ActivationFirstStepOutputData(ResultType.SUCCESSFUL, activationFirstStepResponse.getResultCode(), null,
                activationFirstStepResponse));
    }

    @Override
    public void onError(final ActivationFirstStepResponse activationFirstStepResponse) {
        handler.onResult(new ActivationFirstStepOutputData(ResultType.WITH_ERROR, activationFirstStepResponse.getResultCode(),
                activationFirstStepResponse.getResultString(), activationFirstStepResponse));
    }

    @Override
    public void onException(final MappedException e) {
        // Code and response are null here because no reply was parsed.
        handler.onResult(new ActivationFirstStepOutputData(ResultType.WITH_EXCEPTION, null, e.getResultString(), null));
    }
}
