/*
 * Reports the activation-confirm response to the activation callback as a final Result carrying
 * the response's type, description and code, with no branching on success or failure.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.handling.ActivationConfirmHandler;
import ru.fenvavo.mpos.service.handling.result.ActivationSecondStepResult;
import ru.fenvavo.mpos.service.result.Result;

public class ActivationConfirmHandlerImpl extends BaseHandler<ActivationCallbackHandler> implements ActivationConfirmHandler {

    public ActivationConfirmHandlerImpl(ActivationCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(ActivationSecondStepResult result) {
        // The result type is passed through unchanged, so success and error alike go to
        // onCompleted.
        callbackHandler.onCompleted(new Result(
                result.getResultType(),
                result.getDescription(),
                result.getResultCode()
        ));
    }
}
