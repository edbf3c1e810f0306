/*
 * Logs out by passing the log-out handler to the service dispatcher and takes no data from process
 * state. It is always required and can run only when the caller supplies a LogOutCallbackHandler;
 * null or any other handler type makes canBeExecuted return false.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.LogOutCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.LogOutHandler;

public class LogoutCommand implements Command<LogOutHandler> {
    private final ServiceDispatcher serviceDispatcher;

    public LogoutCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(LogOutHandler handler) {
        serviceDispatcher.logOut(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof LogOutCallbackHandler;
    }
}
