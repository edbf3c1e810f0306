/*
 * Forwards an activation request to the service dispatcher and passes the typed activation handler
 * through unchanged. It runs only when the caller's callback handler is an
 * ActivationCallbackHandler, and it always reports itself as required.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.ActivationHandler;

public class ActivationCommand implements Command<ActivationHandler> {
    private final ServiceDispatcher serviceDispatcher;

    public ActivationCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(ActivationHandler handler) {
        serviceDispatcher.activate(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // A null callback handler also yields false, since instanceof on null is false.
        return callbackHandler instanceof ActivationCallbackHandler;
    }
}
