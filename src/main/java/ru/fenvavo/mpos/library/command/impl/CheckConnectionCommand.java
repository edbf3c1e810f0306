/*
 * Runs a connection check by passing the handler to the dispatcher's checkConnection. The command
 * keeps no state besides the dispatcher reference. It is always required and is allowed only when
 * the current callback handler is a check-connection handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.CheckConnectionCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;

public class CheckConnectionCommand implements Command<CheckConnectionHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public CheckConnectionCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(CheckConnectionHandler handler) {
        // Any result or failure reaches the caller only through this handler.
        serviceDispatcher.checkConnection(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof CheckConnectionCallbackHandler;
    }
}
