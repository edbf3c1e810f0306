/*
 * Starts authorization by handing the authorization handler to the service dispatcher; it gathers
 * no data of its own. It is always required and runs only for an AuthorizationCallbackHandler, so
 * a null or other callback handler makes canBeExecuted return false.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.AuthorizationHandler;

public class AuthorizationCommand implements Command<AuthorizationHandler> {
    private final ServiceDispatcher serviceDispatcher;

    public AuthorizationCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(AuthorizationHandler handler) {
        serviceDispatcher.authorize(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof AuthorizationCallbackHandler;
    }
}
