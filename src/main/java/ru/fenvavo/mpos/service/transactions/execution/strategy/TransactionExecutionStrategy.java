/*
 * Contract for running one transaction, typed by the handler it reports to. startTransaction
 * begins the run, the two abort methods end it with or without a retry option, and the other
 * methods cover confirmation, completion, repeating the last request and reversal.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public interface TransactionExecutionStrategy<T extends TransactionInternalHandler> {
    void startTransaction(T handler);

    void abortTransactionWithPossibilityToRetry(String description);

    void abortTransaction(String description);

    void setUserInformation(TransactionConfirmationDto transactionConfirmationDto);

    void completeTransaction();

    void tryToRepeatExecuteLastRequest();

    void sendTransactionReversalRequest();
}
