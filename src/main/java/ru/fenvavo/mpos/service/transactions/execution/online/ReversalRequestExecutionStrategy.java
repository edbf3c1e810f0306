/*
 * Reversal strategy that sends one online request to undo an earlier transaction.
 * createAndExecuteTransactionRequest builds a ReversalDto from the shared TransactionDto,
 * including the original transaction's identifiers, the card number, the card method code and the
 * auto-reversal flag, and posts it as a ReversalRequest. The ReversalResponse is routed through a
 * ReversalRequestNetworkCallbackHandler into an OnlineTransactionResponseHandlerImpl built from
 * the held TransactionData and the caller's handler. Register and status requests throw
 * UnsupportedOperationException.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.TimeDataProvider;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ReversalDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.OnlineTransactionResponseHandler;
import ru.fenvavo.mpos.service.transactions.internal.OnlineTransactionResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;
import ru.fenvavo.mpos.service.transactions.network.ReversalRequest;
import ru.fenvavo.mpos.service.transactions.network.ReversalRequestNetworkCallbackHandler;
import ru.fenvavo.mpos.service.transactions.network.ReversalResponse;

public class ReversalRequestExecutionStrategy implements OnlineRequestExecutionStrategy<TransactionInternalHandler,
        RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {
    private final NetworkManager networkManager;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;

    public ReversalRequestExecutionStrategy(NetworkManager networkManager,
                                            TransactionDto transactionDto,
                                            TransactionData transactionData) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteTransactionRequest(TransactionInternalHandler callbackHandler) {
        // The reversal's own transaction and operational-day numbers and the original pair both go
        // in, so the DTO must carry the original pair before this call.
        ReversalDto reversalDto = new ReversalDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .transactionAmount(transactionDto.getTransactionAmount())
                .originalOperationalDayNumber(transactionDto.getOriginalOperationalDayNumber())
                .originalTransactionNumber(transactionDto.getOriginalTransactionNumber())
                .currencyCode(transactionDto.getTransactionCurrencyCode())
                .transactionCoordinates(transactionDto.getTransactionCoordinates())
                .transactionPhoneTime(TimeDataProvider.getCurrentTransactionTime())
                .gmt(TimeDataProvider.getGmtOffset())
                .pan(transactionDto.getCardNumber())
                .cardMethod(transactionDto.getCardMethod() != null ? transactionDto.getCardMethod().getCode() : null)
                .autoReversal(transactionDto.getAutoReversal())
                .build();
        // A new response handler is created on each call. It pairs the TransactionData given at
        // construction with this call's handler, so each request reports to its own caller.
        OnlineTransactionResponseHandler onlineTransactionResponseHandler =
                new OnlineTransactionResponseHandlerImpl(transactionData, callbackHandler);
        // Unlike the register strategies, the response type here is ReversalResponse, and the
        // receiver hands it to the response handler, not directly to callbackHandler.
        networkManager.executePostRequest(new ReversalRequest(reversalDto), ReversalResponse.class,
                new ReversalRequestNetworkCallbackHandler(onlineTransactionResponseHandler));
    }

    @Override
    public void createAndExecuteTransactionRegisterRequest(TransactionRegisterInternalCallbackHandler callbackHandler,
                                                           PaymentType paymentType) {
        // Reversals skip registration. Calling this method or the status method fails immediately
        // and no request is sent.
        throw new UnsupportedOperationException("Do not needed!");
    }

    @Override
    public void createAndExecuteTransactionStatusRequest(TransactionStatusInternalCallbackHandler callbackHandler) {
        throw new UnsupportedOperationException("Do not needed!");
    }
}
