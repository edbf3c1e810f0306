/*
 * Handles the server's answer to registering a standalone reconciliation. It forwards the answer
 * to the internal handler and then steers the execution strategy. Both collaborators are injected
 * through setters and must be set before onResult or onRepeat runs.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ReconciliationTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterResponse;

public class ReconciliationRegisterInternalCallbackHandler implements InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>> {

    private TransactionInternalHandler handler;
    private ReconciliationTransactionExecutionStrategy transactionExecutionStrategy;

    public void setTransactionExecutionStrategy(ReconciliationTransactionExecutionStrategy transactionExecutionStrategy) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
    }

    public void setHandler(TransactionInternalHandler handler) {
        // A null argument is ignored, so a handler that is already set is kept rather than
        // cleared.
        if (handler != null) this.handler = handler;
    }

    @Override
    public void onResult(RegisterTransactionOutputData<ReconciliationRegisterResponse> data) {
        // The first check decides who hears about the result. An exception result goes only to the
        // strategy as a retryable abort. Every other result reaches the handler.
        if (data.getResultType() != ResultType.WITH_EXCEPTION) {
            handler.onResult(data);
        } else {
            transactionExecutionStrategy.abortTransactionWithPossibilityToRetry(data.getDescription());
        }
        // The second check decides what happens next. SUCCESSFUL starts the card reader and
        // WITH_ERROR aborts without retry. An exception result matches neither branch, so nothing
        // more runs for it.
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            transactionExecutionStrategy.startTransactionWithCardReader();
        } else if (data.getResultType() == ResultType.WITH_ERROR) {
            transactionExecutionStrategy.abortTransaction(data.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }
}
