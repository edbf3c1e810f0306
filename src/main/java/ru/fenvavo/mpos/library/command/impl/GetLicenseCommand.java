/*
 * Requests the license by handing the handler to the dispatcher's getLicense, and the handler
 * receives the answer. The command is always required and runs only for a get-license callback
 * handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.GetLicenseCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;

public class GetLicenseCommand implements Command<GetLicenseHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public GetLicenseCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(GetLicenseHandler handler) {
        // Nothing is written to a process data holder, since this command has none.
        serviceDispatcher.getLicense(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof GetLicenseCallbackHandler;
    }
}
