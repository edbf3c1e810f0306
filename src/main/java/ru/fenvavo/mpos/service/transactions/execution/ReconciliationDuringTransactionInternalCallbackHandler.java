/*
 * Routes server results of a reconciliation done inside a transaction back into the execution
 * strategy. A successful registration starts reconciliation on the card reader, and a successful
 * confirmation completes it. Any other result type aborts with the result's description. The
 * strategy must be set through the setter before any callback arrives, since every callback uses
 * it without a null check.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ReconciliationDuringTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.ConfirmInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmResponse;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterResponse;

public class ReconciliationDuringTransactionInternalCallbackHandler implements InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>>,
        ConfirmInternalHandler<ReconciliationConfirmResponse> {

    /**
     * Set after construction through the setter and null until then.
     */
    private ReconciliationDuringTransactionExecutionStrategy transactionExecutionStrategy;

    public void setTransactionExecutionStrategy(final ReconciliationDuringTransactionExecutionStrategy transactionExecutionStrategy) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
    }

    @Override
    public void onResult(final RegisterTransactionOutputData<ReconciliationRegisterResponse> data) {
        // Only SUCCESSFUL moves forward. Every other result type, WITH_ERROR and WITH_EXCEPTION
        // alike, takes the plain abort with no retry offered.
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            transactionExecutionStrategy.startReconciliationWithCardReader(data);
        } else {
            transactionExecutionStrategy.abortTransaction(data.getDescription());
        }
    }

    @Override
    public void onResult(final ConfirmOutputData<ReconciliationConfirmResponse> data) {
        // Same rule as the registration result: any non-SUCCESSFUL confirmation aborts without
        // retry.
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            transactionExecutionStrategy.completeReconciliation(data);
        } else {
            transactionExecutionStrategy.abortTransaction(data.getDescription());
        }
    }

    /**
     * Retry attempts go straight to the strategy, not to a separate UI handler.
     */
    @Override
    public void onRepeat(int attemptNumber) {
        transactionExecutionStrategy.onRepeat(attemptNumber);
    }
}
