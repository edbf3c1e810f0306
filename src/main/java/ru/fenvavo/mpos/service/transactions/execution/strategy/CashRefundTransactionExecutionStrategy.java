package ru.fenvavo.mpos.service.transactions.execution.strategy;

import java.util.Date;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.RefundConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.CashRefundRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

/**
 * Cash refund strategy that registers the refund on the server without a card reader. It mirrors
 * the cash payment flow but uses the cash refund online request and a refund confirm request whose
 * responses go to a handler built from transactionData. startTransaction copies the amount from
 * the dto, sets the date to now, rebinds the reusable register callback handler and sends the
 * register request with PaymentType.CASH. Confirmation and retries come from the base class: a
 * retry of REGISTER restarts with a null handler and a retry of CONFIRM passes null confirmation
 * data.
 */
public class CashRefundTransactionExecutionStrategy extends AbstractTransactionExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {
    private final TransactionData transactionData;
    private final TransactionDto transactionDto;
    private final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;

    /**
     * networkManager comes first here, unlike the cash payment constructor, where it follows the
     * two transaction objects.
     */
    public CashRefundTransactionExecutionStrategy(NetworkManager networkManager, TransactionDto transactionDto,
                                                  TransactionData transactionData,
                                                  LocationListenerImpl locationListener) {
        // Unlike the cash payment request strategy, the refund request strategy also receives
        // transactionData.
        super(new CashRefundRequestExecutionStrategy(networkManager, transactionDto, transactionData),
                new RefundConfirmRequestExecutionStrategy<>(networkManager, transactionDto, transactionData,
                        new ConfirmResponseHandlerImpl(transactionData)),
                locationListener);
        this.transactionData = transactionData;
        this.transactionDto = transactionDto;
        this.transactionRegisterInternalCallbackHandler = new TransactionRegisterInternalCallbackHandler(transactionData);
    }

    @Override
    public void startTransaction(TransactionInternalHandler handler) {
        // Keeping the stored handler on null lets the base retry call startTransaction(null).
        if (handler != null) {
            this.handler = handler;
        }
        locationListener.init();
        // Restamped on each start, so a retried registration carries the retry time as its date.
        transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
        transactionData.setTransactionDate(new Date());
        this.transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
        // Rebinding makes the reused callback handler report to this strategy and the current
        // handler.
        this.transactionRegisterInternalCallbackHandler.setHandler(this.handler);
        registerTransaction(transactionRegisterInternalCallbackHandler);
    }

    private void registerTransaction(TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler) {
        // The listener started in startTransaction is stopped here, right before the request is
        // sent.
        locationListener.tearDown();
        // Recording REGISTER lets tryToRepeatExecuteLastRequest restart the whole flow.
        setLastExecutedRequest(TransactionRequest.REGISTER);
        handler.onSendRegisterRequest();
        // A refund is still registered with PaymentType.CASH; the refund request strategy is what
        // makes it a refund.
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(transactionRegisterInternalCallbackHandler, PaymentType.CASH);
    }
}
