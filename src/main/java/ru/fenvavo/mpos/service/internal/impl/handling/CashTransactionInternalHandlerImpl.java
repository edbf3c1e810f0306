/*
 * Maps cash transaction callbacks onto the public TransactionFlowHandler. Step events become
 * TransactionExecutionStatus changes, and errors, prompts, data and completion are forwarded
 * directly. Results from the server are handed to the proxy built from sessionExpiringController.
 * Unlike the card handler, it has no card-data events, touches no counters and never requests a
 * signature.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

public class CashTransactionInternalHandlerImpl implements TransactionInternalHandler {
    private final TransactionFlowHandler transactionFlowHandler;
    /**
     * Each result callback passes this controller to SessionProlongationInternalHandlerProxy.stub.
     */
    private final SessionExpiringController sessionExpiringController;

    public CashTransactionInternalHandlerImpl(TransactionFlowHandler transactionFlowHandler, SessionExpiringController sessionExpiringController) {
        this.transactionFlowHandler = transactionFlowHandler;
        this.sessionExpiringController = sessionExpiringController;
    }

    @Override
    public void onTransactionStarted() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
    }

    @Override
    public void onError(String errorDescription) {
        transactionFlowHandler.onError(errorDescription);
    }

    @Override
    public void onErrorWithPossibilityToRetry(String errorDescription) {
        transactionFlowHandler.onErrorWithPossibilityToRetry(errorDescription);
    }

    @Override
    public void onSendOnlineRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.GO_ONLINE);
    }

    @Override
    public void onSendRegisterRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
    }

    @Override
    public void onResult(RegisterTransactionOutputData result) {
        // A register result goes straight to WAITING_FOR_CONFIRM here, with no separate
        // host-working status.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(result);
    }

    /**
     * Transaction and confirm results change no status and are passed only to the proxy.
     */
    @Override
    public void onResult(TransactionOutputData result) {
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(result);
    }

    @Override
    public void onResult(ConfirmOutputData confirmOutputData) {
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(confirmOutputData);
    }

    @Override
    public void onUserInformationRequested(boolean signatureNeeded, boolean skipOperationAvailable) {
        // The incoming signatureNeeded flag is ignored and false is always passed. Only
        // skipOperationAvailable is kept.
        transactionFlowHandler.onUserInformationRequested(false, skipOperationAvailable);
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        // Transaction data is forwarded without updating any counters, unlike the card path.
        transactionFlowHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onTransactionCompleted() {
        transactionFlowHandler.onTransactionCompleted();
    }

    @Override
    public void onSendConfirmRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
    }

    /**
     * Repeat notices are forwarded by hand because this class has no base handler.
     */
    @Override
    public void onRepeat(int attemptNumber) {
        transactionFlowHandler.onRepeat(attemptNumber);
    }
}
