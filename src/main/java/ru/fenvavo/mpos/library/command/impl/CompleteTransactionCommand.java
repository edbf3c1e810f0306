/*
 * Finishes the current transaction by calling the dispatcher's completeTransaction. The handler
 * passed to execute is ignored, so this command gives no result callback. canBeExecuted returns
 * true for any callback handler, including null.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.CompleteTransactionHandler;

public class CompleteTransactionCommand implements Command<CompleteTransactionHandler> {

    private final ServiceDispatcher serviceDispatcher;

    public CompleteTransactionCommand(ServiceDispatcher serviceDispatcher) {
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void execute(CompleteTransactionHandler handler) {
        serviceDispatcher.completeTransaction();
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        // With no type check, this command can run in every flow.
        return true;
    }
}
