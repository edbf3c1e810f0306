/*
 * Abstract base for commands that send card reader data through a SendCardReaderDataHandler. It
 * keeps the dispatcher and the shared ProcessDataHolder as protected fields for subclasses and
 * fixes isRequired to true. Each subclass supplies execute and canBeExecuted.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;

public abstract class SendCardReaderCodeAndPinCommand implements Command<SendCardReaderDataHandler> {
    protected final ServiceDispatcher serviceDispatcher;
    protected final ProcessDataHolder processDataHolder;

    public SendCardReaderCodeAndPinCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
