/*
 * Passes reconciliation flow events on to a ReconciliationCallbackHandler and acts on the client
 * or the shared process data around some of them. A reconnect request reverts the client's current
 * step before the callback hears of it. A plain error cancels the client. Completion clears the
 * process data and cancels the client before notifying. Retryable errors, status changes and
 * transaction data pass straight through, and user-information requests are ignored.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;

public class ReconciliationFlowHandlerImpl extends BaseHandler<ReconciliationCallbackHandler> implements ReconciliationFlowHandler {

    /**
     * Process state shared with the other handlers; this class only clears it, on completion.
     */
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public ReconciliationFlowHandlerImpl(ReconciliationCallbackHandler callbackHandler,
                                         ProcessDataHolder processDataHolder,
                                         M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void onTransactionExecutionStatusChanged(TransactionExecutionStatus newStatus) {
        callbackHandler.onTransactionExecutionStatusChanged(newStatus);
    }

    @Override
    public void onReconnectNeededToProcess() {
        // The current step is reverted before the callback is asked to reconnect, so the callback
        // runs after the client has already stepped back.
        m4BankMposClientInterface.revertStep();
        callbackHandler.onReconnectNeededToProcess();
    }

    @Override
    public void onError(String description) {
        m4BankMposClientInterface.cancel();
        callbackHandler.onError(description);
    }

    @Override
    public void onUserInformationRequested(boolean signNeeded, boolean commandSkipRequested) {
    }

    @Override
    public void onErrorWithPossibilityToRetry(String description) {
        // Unlike onError, the client is not cancelled, so the operation stays open for a retry.
        callbackHandler.onErrorWithPossibilityToRetry(description);
    }

    @Override
    public void onTransactionDataReceived(TransactionData data) {
        callbackHandler.onTransactionDataReceived(data);
    }

    @Override
    public void onTransactionCompleted() {
        // The order is: clear held data, cancel the client, then notify. The callback therefore
        // sees an empty holder and a stopped client.
        processDataHolder.clearAllData();
        m4BankMposClientInterface.cancel();
        callbackHandler.onTransactionCompleted();
    }
}
