/*
 * Cash payment strategy with no card reader, so every start goes straight to server registration
 * with PaymentType.CASH. startTransaction stamps the amount and the current date into
 * transactionData and binds this strategy and the handler to the reusable register callback
 * handler. After registration the flow continues through the base class confirm step, and a retry
 * recorded as REGISTER reruns startTransaction with a null handler. The location listener is
 * started and then torn down just before the register request is sent.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import java.util.Date;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.CashPaymentConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.CashPaymentRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public class CashPaymentTransactionExecutionStrategy extends AbstractTransactionExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    /**
     * Created once and rebound on each start, so retries reuse the same instance.
     */
    private final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;

    public CashPaymentTransactionExecutionStrategy(TransactionDto transactionDto, TransactionData transactionData, NetworkManager networkManager, LocationListenerImpl locationListener) {
        super(new CashPaymentRequestExecutionStrategy(networkManager, transactionDto),
                new CashPaymentConfirmRequestExecutionStrategy(networkManager, transactionDto, transactionData),
                locationListener);
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.transactionRegisterInternalCallbackHandler = new TransactionRegisterInternalCallbackHandler(transactionData);
    }

    @Override
    public void startTransaction(TransactionInternalHandler handler) {
        // A null handler keeps the one stored earlier, which is what a REGISTER retry passes.
        if (handler != null) {
            this.handler = handler;
        }
        locationListener.init();
        // The amount and date are written on every call, so a REGISTER retry stamps a new date
        // while copying the same amount from the dto.
        transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
        transactionData.setTransactionDate(new Date());
        this.transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
        this.transactionRegisterInternalCallbackHandler.setHandler(this.handler);
        registerTransaction(transactionRegisterInternalCallbackHandler);
    }

    private void registerTransaction(TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler) {
        // Stops the listener started in startTransaction before sending.
        locationListener.tearDown();
        // REGISTER is recorded here, after the listener is stopped and before the handler is
        // notified, so a failed register request can be retried.
        setLastExecutedRequest(TransactionRequest.REGISTER);
        handler.onSendRegisterRequest();
        // PaymentType.CASH marks this as a cash registration, unlike the card strategies, which
        // send PaymentType.CARD.
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(transactionRegisterInternalCallbackHandler, PaymentType.CASH);
    }
}
