/*
 * Converts each outcome of the code check into ActivationSecondStepOutputData for the dedicated
 * second-step handler. It follows the first-step pattern: success sends no text, a server error
 * adds the response's result text, and an exception keeps only the mapped text with null code and
 * response.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.ActivationSecondStepInternalHandler;
import ru.fenvavo.mpos.service.authorization.ActivationSecondStepOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class ActivationSecondStepRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<ActivationSecondStepResponse, ActivationSecondStepInternalHandler> {

    public ActivationSecondStepRequestNetworkCallbackReceiver(final ActivationSecondStepInternalHandler activationSecondStepInternalHandler) {
        super(activationSecondStepInternalHandler);
    }

    @Override
    public void onSuccess(final ActivationSecondStepResponse activationSecondStepResponse) {
        // On success only the code and response are passed; the text slot stays null.
        handler.onResult(new ActivationSecondStepOutputData(ResultType.SUCCESSFUL,
                activationSecondStepResponse.getResultCode(), null,
                activationSecondStepResponse));
    }

    @Override
    public void onError(final ActivationSecondStepResponse activationSecondStepResponse) {
        handler.onResult(new ActivationSecondStepOutputData(ResultType.WITH_ERROR,
                activationSecondStepResponse.getResultCode(),
                activationSecondStepResponse.getResultString(),
                activationSecondStepResponse));
    }

    @Override
    public void onException(final MappedException e) {
        handler.onResult(new ActivationSecondStepOutputData(ResultType.WITH_EXCEPTION,
                null, e.getResultString(), null));
    }
}
