/*
 * Runs a reversal as one online request, with no separate register step. startTransaction stores
 * the handler, tells it an online request is being sent, tears down location listening, then
 * executes the transaction request. The online and confirm strategies are injected, and every
 * other step comes from AbstractTransactionExecutionStrategy.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public class ReversalTransactionExecutionStrategy extends AbstractTransactionExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {

    public ReversalTransactionExecutionStrategy(LocationListenerImpl locationListener,
                                                OnlineRequestExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> onlineRequestExecutionStrategy,
                                                ConfirmRequestExecutionStrategy<TransactionInternalHandler> confirmRequestExecutionStrategy) {
        super(onlineRequestExecutionStrategy, confirmRequestExecutionStrategy, locationListener);
    }

    @Override
    public void startTransaction(TransactionInternalHandler handler) {
        // The handler is always replaced, and it must be non-null because it is called on the next
        // line.
        this.handler = handler;
        handler.onSendOnlineRequest();
        locationListener.tearDown();
        // Only the handler is passed, so results go straight to it rather than through a register
        // callback handler.
        onlineRequestExecutionStrategy.createAndExecuteTransactionRequest(handler);
    }

}
