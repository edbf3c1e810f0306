/*
 * Tells the ServiceDispatcher which card reader was picked from a list. It packs the selected
 * reader and the device to use from the shared ProcessDataHolder into a SelectCardReaderDto. It
 * can run only for a SelectDeviceToConnectFromListCallbackHandler once a reader has been selected.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.SelectDeviceToConnectFromListCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.InternalResult;
import ru.fenvavo.mpos.service.handling.SelectCardReaderHandler;
import ru.fenvavo.mpos.service.hardware.dto.SelectCardReaderDto;

public class SelectCardReaderCommand implements Command<SelectCardReaderHandler<? extends InternalResult>> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SelectCardReaderCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SelectCardReaderHandler handler) {
        SelectCardReaderDto data = new SelectCardReaderDto(processDataHolder.getSelectedCardReader(), processDataHolder.getDeviceToUse());
        serviceDispatcher.selectCardReader(data);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // A null selected reader blocks execution, so when this check runs before execute, the DTO
        // never carries a null reader. The device to use is not checked.
        return callbackHandler instanceof SelectDeviceToConnectFromListCallbackHandler
                && processDataHolder.getSelectedCardReader() != null;
    }
}
