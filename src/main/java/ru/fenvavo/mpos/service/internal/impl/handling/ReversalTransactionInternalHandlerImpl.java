/*
 * Relays the internal events of a reversal transaction to a TransactionFlowHandler. Request phases
 * become TransactionExecutionStatus values: STARTED, GO_ONLINE, REGISTERING_OPERATION,
 * WAITING_FOR_CONFIRM and CONFIRMING. Register, transaction and confirm output data all go to a
 * session-prolongation proxy over the SessionExpiringController, and none of them is inspected for
 * its ResultType. Errors, user-information requests, transaction data, completion and retries are
 * passed through unchanged.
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

public class ReversalTransactionInternalHandlerImpl implements TransactionInternalHandler {

    private final TransactionFlowHandler transactionFlowHandler;
    private final SessionExpiringController sessionExpiringController;

    public ReversalTransactionInternalHandlerImpl(final TransactionFlowHandler transactionFlowHandler, final SessionExpiringController sessionExpiringController) {
        this.transactionFlowHandler = transactionFlowHandler;
        this.sessionExpiringController = sessionExpiringController;
    }

    @Override
    public void onTransactionStarted() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
    }

    @Override
    public void onError(final String description) {
        transactionFlowHandler.onError(description);
    }

    @Override
    public void onErrorWithPossibilityToRetry(final String description) {
        transactionFlowHandler.onErrorWithPossibilityToRetry(description);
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
    public void onResult(final RegisterTransactionOutputData data) {
        // The flow is set to WAITING_FOR_CONFIRM whatever the register ResultType, and before the
        // session proxy sees the result; this method does not report a failed register result
        // itself.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(data);
    }

    @Override
    public void onResult(final TransactionOutputData data) {
        // Only the session proxy sees transaction results; the flow handler is not called here,
        // and neither is it for confirm results below.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(data);
    }

    @Override
    public void onResult(final ConfirmOutputData data) {
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(data);
    }

    @Override
    public void onSendConfirmRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
    }

    @Override
    public void onTransactionDataReceived(final TransactionData transactionData) {
        transactionFlowHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onUserInformationRequested(final boolean signNeeded, final boolean commandSkipRequested) {
        // Both flags are passed on as given; acting on them, whether by asking for a signature or
        // by allowing a skip, is left to the flow handler.
        transactionFlowHandler.onUserInformationRequested(signNeeded, commandSkipRequested);
    }

    @Override
    public void onTransactionCompleted() {
        transactionFlowHandler.onTransactionCompleted();
    }

    @Override
    public void onRepeat(int attemptNumber) {
        // attemptNumber is forwarded unchanged; no bounds are checked here.
        transactionFlowHandler.onRepeat(attemptNumber);
    }
}
