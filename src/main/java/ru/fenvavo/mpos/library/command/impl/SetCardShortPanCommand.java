/*
 * Passes the card short PAN to the ServiceDispatcher in a GetTransactionsListDto, together with
 * the transaction type, limit and offset from the shared ProcessDataHolder. canBeExecuted checks
 * only the short PAN for null, so the type, limit and offset are sent as they stand.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetCardShortPanCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.dto.GetTransactionsListDto;
import ru.fenvavo.mpos.service.handling.SetCardShortPanHandler;

public class SetCardShortPanCommand implements Command<SetCardShortPanHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SetCardShortPanCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SetCardShortPanHandler handler) {
        serviceDispatcher.setCardShortPan(new GetTransactionsListDto(processDataHolder.getCardShortPan(),
                processDataHolder.getTransactionType(), processDataHolder.getLimit(), processDataHolder.getOffset()), handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof SetCardShortPanCallbackHandler && processDataHolder.getCardShortPan() != null;
    }
}
