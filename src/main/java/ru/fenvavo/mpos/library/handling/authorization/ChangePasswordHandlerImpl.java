/*
 * Begins a password change by asking the stored callback for the old and new passwords whenever a
 * VoidResult arrives; nothing else is read or stored.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.ChangePasswordCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.VoidResult;
import ru.fenvavo.mpos.service.handling.ChangePasswordHandler;

public class ChangePasswordHandlerImpl implements ChangePasswordHandler {

    private final ChangePasswordCallbackHandler callbackHandler;

    public ChangePasswordHandlerImpl(ChangePasswordCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(VoidResult result) {
        callbackHandler.onOldAndNewPasswordsRequested();
    }
}
