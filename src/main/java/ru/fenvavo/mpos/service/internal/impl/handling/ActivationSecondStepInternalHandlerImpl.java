/*
 * Forwards a second activation step result to the wrapped handler unchanged. It keeps only the
 * type, code and description and stores no state, unlike the confirm handler, which builds the
 * same result type.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.ActivationSecondStepInternalHandler;
import ru.fenvavo.mpos.service.authorization.ActivationSecondStepOutputData;
import ru.fenvavo.mpos.service.handling.ActivationSecondStepHandler;
import ru.fenvavo.mpos.service.handling.result.ActivationSecondStepResult;

public class ActivationSecondStepInternalHandlerImpl extends BaseInternalHandler<ActivationSecondStepHandler> implements ActivationSecondStepInternalHandler {
    public ActivationSecondStepInternalHandlerImpl(ActivationSecondStepHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(ActivationSecondStepOutputData result) {
        handler.handle(new ActivationSecondStepResult(result.getResultType(), result.getResultCode(), result.getDescription()));
    }
}
