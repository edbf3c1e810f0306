/*
 * Begins authorization by asking the stored callback for login and password each time a VoidResult
 * arrives; no state is kept besides the callback.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.VoidResult;
import ru.fenvavo.mpos.service.handling.AuthorizationHandler;

public class AuthorizationHandlerImpl implements AuthorizationHandler {

    private final AuthorizationCallbackHandler callbackHandler;

    public AuthorizationHandlerImpl(AuthorizationCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(VoidResult result) {
        callbackHandler.onLoginAndPasswordRequested();
    }
}
