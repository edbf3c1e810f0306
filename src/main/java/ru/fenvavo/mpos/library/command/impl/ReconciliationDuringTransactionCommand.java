/*
 * Starts a reconciliation in the middle of a transaction by handing the device stored in the
 * shared ProcessDataHolder and the caller's handler to the ServiceDispatcher. canBeExecuted allows
 * it only for the right callback type and only when the holder's reconciliation flag is set, and
 * isRequired reports false.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationDuringTransactionCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;

/**
 * The handler type must be both a Handler of ReconciliationOperationResult and a
 * ReconciliationFlowHandler, so any handler passed to execute satisfies both interfaces at once.
 */
public class ReconciliationDuringTransactionCommand<T extends Handler<ReconciliationOperationResult>
        & ReconciliationFlowHandler> implements Command<T> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public ReconciliationDuringTransactionCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(T handler) {
        serviceDispatcher.makeReconciliationDuringTransaction(processDataHolder.getDeviceToUse(), handler);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // Returns false for any other callback type. It also returns false when the holder does
        // not mark a reconciliation as required, even if the callback type matches.
        return callbackHandler instanceof ReconciliationDuringTransactionCallbackHandler
                && processDataHolder.isReconciliationRequired();
    }
}
