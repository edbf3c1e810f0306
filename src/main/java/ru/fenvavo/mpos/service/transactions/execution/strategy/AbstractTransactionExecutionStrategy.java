/*
 * Holds the state and steps shared by the cash and card strategies: the handler, the online and
 * confirm request strategies, the location listener, and a record of the last request sent.
 * Completion and abort calls only forward to the handler. Confirmation records CONFIRM and then
 * delegates to the confirm strategy. tryToRepeatExecuteLastRequest replays REGISTER or CONFIRM,
 * and card subclasses extend it with their own request kinds.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public abstract class AbstractTransactionExecutionStrategy<T extends TransactionInternalHandler, U extends BaseSessionResponse, V extends InternalHandler<RegisterTransactionOutputData<U>>> implements TransactionExecutionStrategy<T> {
    /**
     * Assigned by the subclass startTransaction and null until then. Every forwarding method below
     * dereferences it directly.
     */
    protected T handler;
    /**
     * Read and written only through the synchronized accessors, which make a value set on one
     * thread visible to a retry issued on another.
     */
    private TransactionRequest lastExecutedRequest;
    protected final OnlineRequestExecutionStrategy<T, U, V> onlineRequestExecutionStrategy;
    protected final ConfirmRequestExecutionStrategy<T> confirmRequestExecutionStrategy;
    protected final LocationListenerImpl locationListener;

    public AbstractTransactionExecutionStrategy(OnlineRequestExecutionStrategy<T, U, V> onlineRequestExecutionStrategy,
                                                ConfirmRequestExecutionStrategy<T> confirmRequestExecutionStrategy,
                                                LocationListenerImpl locationListener) {

        this.onlineRequestExecutionStrategy = onlineRequestExecutionStrategy;
        this.confirmRequestExecutionStrategy = confirmRequestExecutionStrategy;
        this.locationListener = locationListener;
    }

    synchronized TransactionRequest getLastExecutedRequest() {
        return lastExecutedRequest;
    }

    synchronized void setLastExecutedRequest(TransactionRequest value) {
        lastExecutedRequest = value;
    }

    @Override
    public void sendTransactionReversalRequest() {
        // Default for flows without reversal. CardPaymentTransactionExecutionStrategy overrides
        // it.
        throw new UnsupportedOperationException("Operation unavailable!");
    }

    @Override
    public void completeTransaction() {
        handler.onTransactionCompleted();
    }

    @Override
    public void abortTransaction(String errorMessage) {
        handler.onError(errorMessage);
    }

    @Override
    public void abortTransactionWithPossibilityToRetry(String errorMessage) {
        handler.onErrorWithPossibilityToRetry(errorMessage);
    }

    @Override
    public void setUserInformation(TransactionConfirmationDto transactionConfirmationDto) {
        handler.onSendConfirmRequest();
        // CONFIRM is recorded before delegating, so a failure in the confirm strategy leaves it as
        // the request to retry.
        setLastExecutedRequest(TransactionRequest.CONFIRM);
        confirmRequestExecutionStrategy.createAndExecuteRequest(transactionConfirmationDto, handler);
    }

    @Override
    public void tryToRepeatExecuteLastRequest() {
        // A null lastExecutedRequest makes this switch throw NullPointerException, so a retry
        // needs a recorded request first. Values other than REGISTER and CONFIRM fall through here
        // for subclasses to handle.
        switch (getLastExecutedRequest()) {
            case REGISTER: {
                // Passing null keeps the handler stored by the first start.
                startTransaction(null);
                break;
            }
            case CONFIRM: {
                // The original confirmation dto is not kept here, so the retry passes null to the
                // confirm strategy.
                setUserInformation(null);
                break;
            }
        }
    }
}
