/*
 * Asks the ServiceDispatcher to resend a receipt for the transaction selected in the shared
 * ProcessDataHolder, to the email and phone held there. canBeExecuted checks only the callback
 * type, so execute relies on a selected transaction already being set. isRequired reports true.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ResendReceiptCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.ResendReceiptHandler;
import ru.fenvavo.mpos.service.transactions.dto.ResendReceiptDto;

public class ResendReceiptCommand implements Command<ResendReceiptHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public ResendReceiptCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(ResendReceiptHandler handler) {
        // Reads the selected transaction three times to get its operational day number,
        // transaction number and mobile terminal id. A null selected transaction would throw a
        // NullPointerException here.
        serviceDispatcher.resendReceipt(new ResendReceiptDto(processDataHolder.getSelectedTransaction().getOperationalDayNumber(),
                processDataHolder.getSelectedTransaction().getTransactionNumber(),
                processDataHolder.getSelectedTransaction().getMobileTerminalId(), processDataHolder.getUserEmail(),
                processDataHolder.getUserPhone()), handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof ResendReceiptCallbackHandler;
    }
}
