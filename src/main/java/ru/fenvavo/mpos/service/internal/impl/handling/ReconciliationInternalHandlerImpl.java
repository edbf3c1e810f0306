/*
 * Translates reconciliation events from the transaction layer into calls on a
 * ReconciliationFlowHandler. Request phases become TransactionExecutionStatus values: STARTED,
 * REGISTERING_OPERATION, WORKING_WITH_HOST and CONFIRMING. Register and confirm results first go
 * to a session-prolongation proxy built around the SessionExpiringController. Only then are they
 * mapped by ResultType into success, error or retryable-error callbacks. When transaction data
 * arrives, the counters in the DynamicDataHolder are updated before the flow handler sees the
 * data.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

public class ReconciliationInternalHandlerImpl implements ReconciliationInternalHandler {

	/**
	 * Receives the status changes, errors, retries and completion produced by this handler.
	 */
	private final ReconciliationFlowHandler reconciliationFlowHandler;
	/**
	 * Source of the transaction counters; only onTransactionDataReceived reads or writes it here.
	 */
	private final DynamicDataHolder dynamicDataHolder;
	/**
	 * Wrapped by SessionProlongationInternalHandlerProxy.stub on each register or confirm result,
	 * so the session controller is told of the result before the flow handler reacts.
	 */
	private final SessionExpiringController sessionExpiringController;

	public ReconciliationInternalHandlerImpl(ReconciliationFlowHandler reconciliationFlowHandler, DynamicDataHolder dynamicDataHolder, SessionExpiringController sessionExpiringController) {
		this.reconciliationFlowHandler = reconciliationFlowHandler;
		this.dynamicDataHolder = dynamicDataHolder;
		this.sessionExpiringController = sessionExpiringController;
	}

	@Override
	public void onResult(RegisterTransactionOutputData data) {
		// Passed to the session proxy before any branching, so it sees the result whatever its
		// ResultType.
		SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(data);
		// SUCCESSFUL moves the flow on to WORKING_WITH_HOST and WITH_ERROR is a final error. Any
		// other ResultType, including null, is offered as retryable, because both comparisons fail
		// and control falls to the last branch.
		if (data.getResultType() == ResultType.SUCCESSFUL) {
			reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WORKING_WITH_HOST);
		} else if (data.getResultType() == ResultType.WITH_ERROR) {
			reconciliationFlowHandler.onError(data.getDescription());
		} else {
			reconciliationFlowHandler.onErrorWithPossibilityToRetry(data.getDescription());
		}
	}

	@Override
	public void onResult(TransactionOutputData data) {

	}

	@Override
	public void onResult(ConfirmOutputData data) {
		SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(data);
		// Same three-way split as the register result, except that success completes the
		// reconciliation at once instead of changing its status.
		if (data.getResultType() == ResultType.SUCCESSFUL) {
			reconciliationFlowHandler.onTransactionCompleted();
		} else if (data.getResultType() == ResultType.WITH_ERROR) {
			reconciliationFlowHandler.onError(data.getDescription());
		} else {
			reconciliationFlowHandler.onErrorWithPossibilityToRetry(data.getDescription());
		}
	}

	@Override
	public void onTransactionStarted() {
		reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
	}

	@Override
	public void onError(String description) {
		reconciliationFlowHandler.onError(description);
	}

	@Override
	public void onErrorWithPossibilityToRetry(String description) {
		reconciliationFlowHandler.onErrorWithPossibilityToRetry(description);
	}

	@Override
	public void onSendOnlineRequest() {
	}

	@Override
	public void onSendConfirmRequest() {
		reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
	}

	@Override
	public void onSendRegisterRequest() {
		reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
	}

	@Override
	public void onUserInformationRequested(boolean signNeeded, boolean commandSkipRequested) {

	}

	@Override
	public void onTransactionDataReceived(TransactionData transactionData) {
		// Copies the current transaction number into the last successful one before forwarding the
		// data. For example, a current number of 15 makes the last successful number 15 before the
		// flow handler runs.
		dynamicDataHolder.getCountersDataHolder().setLastSuccessfulTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
		reconciliationFlowHandler.onTransactionDataReceived(transactionData);
	}

	@Override
	public void onTransactionCompleted() {
		reconciliationFlowHandler.onTransactionCompleted();
	}

	@Override
	public void onReconnectNeeded() {
	}

	@Override
	public void onRepeat(int attemptNumber) {
		reconciliationFlowHandler.onRepeat(attemptNumber);
	}
}
