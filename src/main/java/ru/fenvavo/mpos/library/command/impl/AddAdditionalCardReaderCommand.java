/*
 * Wraps adding another card reader as a command: execute passes the handler straight to the
 * dispatcher's addAdditionalCardReader, isRequired always returns true, and canBeExecuted accepts
 * only an add-card-reader callback handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderHandler;

public class AddAdditionalCardReaderCommand implements Command<AddAdditionalCardReaderHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public AddAdditionalCardReaderCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(AddAdditionalCardReaderHandler handler) {
        // No state is prepared here, so the caller learns the outcome only through the handler
        // given to the dispatcher.
        serviceDispatcher.addAdditionalCardReader(handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof AddAdditionalCardReaderCallbackHandler;
    }
}
