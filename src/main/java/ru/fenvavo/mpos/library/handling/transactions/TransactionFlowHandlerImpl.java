/*
 * Passes transaction flow events on to a TransactionFlowCallbackHandler and keeps the shared
 * ProcessDataHolder in step with them. Received data stores the operational day and transaction
 * numbers. A user-information request sets the wait flags and may skip the current command.
 * Completion clears the holder. A plain error cancels the client before it is reported, while a
 * retryable error is only passed on.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.TransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;

public class TransactionFlowHandlerImpl extends BaseHandler<TransactionFlowCallbackHandler> implements TransactionFlowHandler {

    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public TransactionFlowHandlerImpl(TransactionFlowCallbackHandler callbackHandler,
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

    /**
     * The client is cancelled before the callback runs; a retryable error below skips this step.
     */
    @Override
    public void onError(String description) {
        m4BankMposClientInterface.cancel();
        callbackHandler.onError(description);
    }

    @Override
    public void onErrorWithPossibilityToRetry(String description) {
        callbackHandler.onErrorWithPossibilityToRetry(description);
    }

    @Override
    public void onUserInformationRequested(boolean signNeeded, boolean commandSkipRequested) {
        // The command is skipped before the flags are set and before the callback is told.
        if (commandSkipRequested) {
            m4BankMposClientInterface.skipCommand();
        }
        // Waiting for user data is always set, while the signature flag follows the request. For
        // example, signNeeded false gives data true and signature false.
        processDataHolder.setWaitForUserData(true);
        processDataHolder.setWaitForUserSignature(signNeeded);
        callbackHandler.onUserInformationRequested(signNeeded);
    }

    @Override
    public void onTransactionDataReceived(TransactionData data) {
        // Both numbers are stored before the callback runs, so a callback reading the holder
        // already sees them.
        processDataHolder.setOperationalDayNumber(data.getOperationalDayNumber());
        processDataHolder.setTransactionNumber(data.getTransactionNumber());
        callbackHandler.onTransactionDataReceived(data);
    }

    @Override
    public void onTransactionCompleted() {
        // The holder is cleared before the callback is notified. Unlike the reconciliation flow,
        // the client is not cancelled on completion.
        processDataHolder.clearAllData();
        callbackHandler.onTransactionCompleted();
    }
}
