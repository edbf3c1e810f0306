/*
 * Starts activation: each call asks the stored activation callback for the activation type and
 * info, whatever the VoidResult holds.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.VoidResult;
import ru.fenvavo.mpos.service.handling.ActivationHandler;

public class ActivationHandlerImpl implements ActivationHandler {

    private final ActivationCallbackHandler callbackHandler;

    public ActivationHandlerImpl(ActivationCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(VoidResult result) {
        callbackHandler.onActivationTypeAndInfoRequested();
    }
}
