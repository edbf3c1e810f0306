/*
 * Core transaction flow callbacks: errors with or without retry, user information requests,
 * transaction data, completion and status changes, plus onRepeat. The interface does not extend
 * CallbackHandler, so subtypes get onCompleted(T) only through other parents.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;

public interface TransactionFlowCallbackHandler<T extends Result> extends RepeatCallbackHandler {

    void onError(String errorMessage);

    void onErrorWithPossibilityToRetry(String errorMessage);

    void onUserInformationRequested(boolean showCancel);

    void onTransactionDataReceived(TransactionData transactionData);

    /**
     * Takes no result, unlike the onCompleted(T) that subtypes inherit from other parents.
     */
    void onTransactionCompleted();

    void onTransactionExecutionStatusChanged(TransactionExecutionStatus transactionExecutionStatus);
}
