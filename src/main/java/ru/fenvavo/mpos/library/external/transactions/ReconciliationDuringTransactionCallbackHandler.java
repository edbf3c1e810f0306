/*
 * Reconciliation callbacks used inside a transaction. The interface is not generic, so
 * onReconciliationCompleted takes plain Result whatever the enclosing handler's T is.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;

public interface ReconciliationDuringTransactionCallbackHandler extends RepeatCallbackHandler {

    void onReconciliationRequiredToProcess();

    /**
     * Has the same signature as in TransactionFlowCallbackHandler, so a class implementing both
     * writes it once.
     */
    void onTransactionExecutionStatusChanged(TransactionExecutionStatus transactionExecutionStatus);

    void onReconciliationCompleted(Result result);
}
