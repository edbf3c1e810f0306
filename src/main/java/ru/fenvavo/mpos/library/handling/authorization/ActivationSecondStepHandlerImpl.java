/*
 * Handles the second activation response: on success the activation callback is asked to confirm
 * activation, otherwise the flow completes with the response's type, description and code.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.ActivationSecondStepHandler;
import ru.fenvavo.mpos.service.handling.result.ActivationSecondStepResult;
import ru.fenvavo.mpos.service.result.Result;

public class ActivationSecondStepHandlerImpl extends BaseHandler<ActivationCallbackHandler> implements ActivationSecondStepHandler {

    public ActivationSecondStepHandlerImpl(ActivationCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(ActivationSecondStepResult result) {
        // Only SUCCESSFUL moves on to the confirm request; every other type ends the flow through
        // onCompleted.
        if (result.getResultType() == ResultType.SUCCESSFUL) {
            callbackHandler.onActivationConfirmRequested();
        } else {
            callbackHandler.onCompleted(new Result(
                    result.getResultType(),
                    result.getDescription(),
                    result.getResultCode()
            ));
        }
    }
}
