/*
 * Registers a cash refund with the server. It copies the refund's own transaction identifiers and
 * the original transaction's identifiers from the shared TransactionDto into a refund-register
 * DTO, then posts that DTO through the NetworkManager. The reply is parsed as
 * RegisterTransactionResponse and handed to the caller's register handler by a network callback
 * receiver, so the outcome comes back through the callback and not as a return value.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.TimeDataProvider;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.CardRefundRegisterDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.CashRefundRegisterRequest;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public class CashRefundRequestExecutionStrategy implements OnlineRequestExecutionStrategy<TransactionInternalHandler,
        RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {
    private final NetworkManager networkManager;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;

    public CashRefundRequestExecutionStrategy(NetworkManager networkManager,
                                              TransactionDto transactionDto,
                                              TransactionData transactionData) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteTransactionRequest(TransactionInternalHandler callbackHandler) {

    }

    @Override
    public void createAndExecuteTransactionRegisterRequest(TransactionRegisterInternalCallbackHandler callbackHandler,
                                                           PaymentType paymentType) {
        // Both the refund's own transaction and operational-day numbers and the original pair are
        // copied from the DTO, so the DTO must already hold the original numbers before this call.
        // The paymentType argument is not used in this builder.
        CardRefundRegisterDto cardRefundRegisterDto = new CardRefundRegisterDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .originalTransactionNumber(transactionDto.getOriginalTransactionNumber())
                .originalOperationalDayNumber(transactionDto.getOriginalOperationalDayNumber())
                .transactionAmount(transactionDto.getTransactionAmount())
                .transactionCoordinates(transactionDto.getTransactionCoordinates())
                .transactionPhoneTime(TimeDataProvider.getCurrentTransactionTime())
                .gmt(TimeDataProvider.getGmtOffset())
                .mobileTerminalId(transactionDto.getMobileTerminalId())
                .build();
        // The receiver wraps the caller's handler, and the response class passed here decides what
        // type the reply body is mapped to before that handler sees it.
        networkManager.executePostRequest(new CashRefundRegisterRequest(cardRefundRegisterDto),
                RegisterTransactionResponse.class,
                new RegisterTransactionRequestNetworkCallbackReceiver(callbackHandler));
    }

    @Override
    public void createAndExecuteTransactionStatusRequest(TransactionStatusInternalCallbackHandler callbackHandler) {

    }
}
