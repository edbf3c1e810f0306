/*
 * Asks the service dispatcher to reconnect to the card reader currently held in the shared process
 * data, passing the selected reader's name with it. It reports itself as required, and it reports
 * itself as executable for any callback handler, so the caller's handler type never blocks it.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;

public class TryToReconnectCommand implements Command<Handler<?>> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public TryToReconnectCommand(ServiceDispatcher serviceDispatcher,
                                 ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(Handler<?> handler) {
        CardReader cardReader = processDataHolder.getDeviceToUse();
        String deviceName = processDataHolder.getSelectedCardReader();
        // The handler argument is not passed on; only the reader object and its name from the
        // process data reach the dispatcher.
        serviceDispatcher.tryToReconnect(cardReader, deviceName);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return true;
    }
}
