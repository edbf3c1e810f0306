/*
 * Forwards a request to revert the current operation to the ServiceDispatcher, with the caller's
 * handler. It can run only for a RevertCurrentOperationCallbackHandler while the shared holder's
 * transaction type is REVERSAL_OF_LAST. The holder is read only in that check, not in execute.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.RevertCurrentOperationCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.RevertCurrentOperationHandler;

public class RevertCurrentOperationCommand implements Command<RevertCurrentOperationHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public RevertCurrentOperationCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(RevertCurrentOperationHandler handler) {
        serviceDispatcher.revertCurrentOperation(handler);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // Uses == on enum constants, which is valid in Java. A null transaction type simply yields
        // false.
        return callbackHandler instanceof RevertCurrentOperationCallbackHandler
                && processDataHolder.getTransactionType() == TransactionType.REVERSAL_OF_LAST;
    }
}
