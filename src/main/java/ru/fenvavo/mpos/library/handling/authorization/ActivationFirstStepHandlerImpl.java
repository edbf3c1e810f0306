/*
 * Handles the first activation response: success asks the activation callback for the activation
 * code and passes along the code lifetime from the response, and anything else completes the flow.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.ActivationFirstStepHandler;
import ru.fenvavo.mpos.service.handling.result.ActivationFirstStepResult;
import ru.fenvavo.mpos.service.result.Result;

public class ActivationFirstStepHandlerImpl extends BaseHandler<ActivationCallbackHandler> implements ActivationFirstStepHandler {

    public ActivationFirstStepHandlerImpl(ActivationCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(ActivationFirstStepResult result) {
        // Any type other than SUCCESSFUL goes to onCompleted with the response's type, description
        // and code copied into a new Result.
        if (result.getResultType() == ResultType.SUCCESSFUL) {
            callbackHandler.onActivationCodeRequested(result.getCodeLifetime());
        } else {
            callbackHandler.onCompleted(new Result(
                    result.getResultType(),
                    result.getDescription(),
                    result.getResultCode()
            ));
        }
    }
}
