/*
 * Starts a cash transaction once its amount step is done. It collects the transaction data from
 * the process holder and passes it to the dispatcher with a new flow handler. That flow handler
 * shares this class's callback, holder and client.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.TransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.TransactionDataCollector;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.SetTransactionAmountHandler;
import ru.fenvavo.mpos.service.handling.result.SetTransactionAmountResult;

public class SetTransactionAmountInCashOperationHandlerImpl implements SetTransactionAmountHandler {

    /**
     * Not called here; it is passed to the flow handler, which reports the transaction's progress
     * through it.
     */
    private final TransactionFlowCallbackHandler callbackHandler;
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SetTransactionAmountInCashOperationHandlerImpl(TransactionFlowCallbackHandler callbackHandler,
                                                          ServiceDispatcher serviceDispatcher,
                                                          ProcessDataHolder processDataHolder,
                                                          M4BankMposClientInterface m4BankMposClientInterface) {
        this.callbackHandler = callbackHandler;
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    /**
     * The amount result is not read; the amount and other details come from the holder instead.
     */
    @Override
    public void handle(SetTransactionAmountResult result) {
        // Data is collected when handle runs, not at construction, so the transaction uses
        // whatever the holder contains at that moment.
        serviceDispatcher.performTransaction(
                new TransactionDataCollector().collectDataForTransaction(processDataHolder),
                new TransactionFlowHandlerImpl(callbackHandler, processDataHolder, m4BankMposClientInterface)
        );
    }
}
