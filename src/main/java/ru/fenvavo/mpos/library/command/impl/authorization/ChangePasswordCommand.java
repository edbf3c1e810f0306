/*
 * Begins a password change by passing the change-password handler to the service dispatcher
 * without reading any process data. canBeExecuted accepts only a ChangePasswordCallbackHandler and
 * returns false for null or any other type, while isRequired is always true. The old and new
 * passwords are sent by SendOldAndNewPasswordsCommand instead.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ChangePasswordCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.ChangePasswordHandler;

public class ChangePasswordCommand implements Command<ChangePasswordHandler> {
    private final ServiceDispatcher serviceDispatcher;

    public ChangePasswordCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(ChangePasswordHandler handler) {
        serviceDispatcher.changePassword(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof ChangePasswordCallbackHandler;
    }
}
