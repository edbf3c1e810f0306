/*
 * Passes the first activation step's outcome to the wrapped ActivationFirstStepHandler. On success
 * it adds the code lifetime from the response.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.ActivationFirstStepInternalHandler;
import ru.fenvavo.mpos.service.authorization.ActivationFirstStepOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.ActivationFirstStepHandler;
import ru.fenvavo.mpos.service.handling.result.ActivationFirstStepResult;

public class ActivationFirstStepInternalHandlerImpl extends BaseInternalHandler<ActivationFirstStepHandler> implements ActivationFirstStepInternalHandler {
    public ActivationFirstStepInternalHandlerImpl(ActivationFirstStepHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(ActivationFirstStepOutputData result) {
        // The lifetime stays null for every non-successful result, and in that case the response
        // is not read.
        Integer codeLifeTime = null;
        if (result.getResultType() == ResultType.SUCCESSFUL) {
            codeLifeTime = result.getResponse().getCodeLifetime();
        }
        handler.handle(new ActivationFirstStepResult(result.getResultType(), result.getResultCode(), result.getDescription(), codeLifeTime));
    }
}
