/*
 * Sends a pending transaction online when the shared process data holder says one is waiting.
 * canBeExecuted needs a card-transaction-flow callback handler and the holder's waiting flag.
 * execute then clears that flag and asks the dispatcher to process the transaction online,
 * ignoring the handler. The command uses the raw Command type and is optional.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;

public class ProcessOnlineTransactionCommand implements Command {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public ProcessOnlineTransactionCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(Handler handler) {
        // clear the pending online-send flag before sending
        processDataHolder.setWaitForSendTransactionOnline(null);
        // No handler is passed on, so the outcome of the online send is not reported through this
        // command.
        serviceDispatcher.processOnlineTransaction();
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        // The type check comes first and short-circuits, so the holder's flag is read only for a
        // card-transaction-flow handler.
        return handler instanceof CardTransactionFlowCallbackHandler && processDataHolder.getWaitForSendTransactionOnline();
    }

}
