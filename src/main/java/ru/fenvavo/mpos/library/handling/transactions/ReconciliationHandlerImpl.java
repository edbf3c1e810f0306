/*
 * Handles the end of a reconciliation by starting a card reader lookup for the next transaction.
 * The lookup reuses the callback, dispatcher, process data and client given to this handler.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.ReconciliationHandler;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;

public class ReconciliationHandlerImpl implements ReconciliationHandler {

    private final ReconciliationCallbackHandler callbackHandler;
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public ReconciliationHandlerImpl(ReconciliationCallbackHandler callbackHandler,
                                     ServiceDispatcher serviceDispatcher,
                                     ProcessDataHolder processDataHolder,
                                     M4BankMposClientInterface m4BankMposClientInterface) {
        this.callbackHandler = callbackHandler;
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    /**
     * The result is not read: every result type, successful or not, leads to the same card reader
     * lookup.
     */
    @Override
    public void handle(ReconciliationOperationResult result) {
        // A new lookup handler is built on each call from this handler's four collaborators, so
        // the lookup reports to the same callback and shares the same process data.
        GetCardReaderForTransactionHandler handler = new GetCardReaderForTransactionHandlerImpl(
                callbackHandler,
                serviceDispatcher,
                processDataHolder,
                m4BankMposClientInterface
        );
        serviceDispatcher.getCardReaderForTransaction(handler);
    }
}
