/*
 * Shared base for payment strategies that implements only the register step. It builds a
 * PaymentRegisterDto from the TransactionDto, the caller's payment type and the current phone
 * time, and posts it as a PaymentRegisterRequest. The parsed RegisterTransactionResponse is
 * returned through the caller's handler. Subclasses supply the transaction and status steps and
 * use the protected network manager and DTO.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.TimeDataProvider;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.dto.PaymentRegisterDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.PaymentRegisterRequest;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

/**
 * T lets each subclass choose its own transaction handler type, while the register response type
 * and register handler type stay fixed for every payment strategy built on this base.
 */
public abstract class RegisterPaymentTransactionRequestExecutionStrategy<T extends TransactionInternalHandler> implements OnlineRequestExecutionStrategy<T,
        RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {
    protected final NetworkManager networkManager;
    protected final TransactionDto transactionDto;

    public RegisterPaymentTransactionRequestExecutionStrategy(NetworkManager networkManager, TransactionDto transactionDto) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
    }

    @Override
    public void createAndExecuteTransactionRegisterRequest(TransactionRegisterInternalCallbackHandler callbackHandler,
                                                           PaymentType paymentType) {
        PaymentRegisterDto paymentRegisterDto = new PaymentRegisterDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .cardReaderSerialNumber(transactionDto.getCardReaderNumber())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .transactionAmount(transactionDto.getTransactionAmount())
                .paymentType(paymentType)
                .transactionCoordinates(transactionDto.getTransactionCoordinates())
                .transactionPhoneTime(TimeDataProvider.getCurrentTransactionTime())
                .gmt(TimeDataProvider.getGmtOffset())
                .build();
        // The receiver adapts network results for the register handler, so the outcome reaches the
        // caller only through callbackHandler.
        networkManager.executePostRequest(new PaymentRegisterRequest(paymentRegisterDto),
                RegisterTransactionResponse.class,
                new RegisterTransactionRequestNetworkCallbackReceiver(callbackHandler));
    }
}
