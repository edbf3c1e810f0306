/*
 * Starts registration by handing the register handler to the service dispatcher and reads no
 * shared process data itself. canBeExecuted is true only for a RegisterCallbackHandler, and
 * isRequired is always true. The registration details go through SendRegisterDataCommand, which
 * reads them from the process data.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.RegisterHandler;

public class RegisterCommand implements Command<RegisterHandler> {
    private final ServiceDispatcher serviceDispatcher;

    public RegisterCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(RegisterHandler handler) {
        serviceDispatcher.register(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof RegisterCallbackHandler;
    }
}
