/*
 * Sends the transaction date held in the shared ProcessDataHolder to the ServiceDispatcher,
 * wrapped in a TransactionDateDto, together with the caller's handler. The command can run only
 * for a SetTransactionDateCallbackHandler once a date is stored, and isRequired reports true.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetTransactionDateCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.dto.TransactionDateDto;
import ru.fenvavo.mpos.service.handling.SetTransactionDateHandler;

public class SetTransactionDateCommand implements Command<SetTransactionDateHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SetTransactionDateCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SetTransactionDateHandler handler) {
        serviceDispatcher.setTransactionDate(new TransactionDateDto(processDataHolder.getTransactionDate()), handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // Only a null date blocks the command; the date's value itself is not checked here.
        return callbackHandler instanceof SetTransactionDateCallbackHandler
                && processDataHolder.getTransactionDate() != null;
    }
}
