/*
 * Tells the ServiceDispatcher which card reader type to use for a transaction, taken from the
 * reader chosen in the shared ProcessDataHolder. It is offered only when more than one reader is
 * registered. execute clears the registered list, so the choice is not offered again.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.hardware.dto.GetCardReaderForTransactionDto;

public class SetDeviceToUseCommand implements Command<GetCardReaderForTransactionHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SetDeviceToUseCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(GetCardReaderForTransactionHandler handler) {
        // The type is read before the list is cleared. getCardReaderToUse must be non-null here,
        // which canBeExecuted checks.
        CardReaderType cardReaderTypeToUse = processDataHolder.getCardReaderToUse().getCardReaderType();
        // Clearing the list makes later calls to canBeExecuted return false, unless
        // the list is set again.
        processDataHolder.setRegisteredCardReaders(null);
        serviceDispatcher.setCardReaderToUse(new GetCardReaderForTransactionDto(cardReaderTypeToUse), handler);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // Needs a chosen reader and a registered list of two or more entries. With a null list, or
        // with 0 or 1 registered readers, there is nothing to choose and this returns false.
        return callbackHandler instanceof GetCardReaderForTransactionCallbackHandler
                && processDataHolder.getCardReaderToUse() != null && processDataHolder.getRegisteredCardReaders() != null
                && processDataHolder.getRegisteredCardReaders().size() > 1;
    }
}
