/*
 * Reconciliation strategy whose only working operation is the register request. It copies login,
 * session, transaction number and operational day from the shared TransactionDto, stamps the
 * current phone time, and posts a ReconciliationRegisterRequest. The reply is mapped to
 * ReconciliationRegisterResponse and delivered to the caller's handler through a
 * reconciliation-specific callback receiver. Transaction and status requests throw
 * UnsupportedOperationException, so callers go straight to the register call.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.TimeDataProvider;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.dto.ReconciliationRegisterDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterRequest;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterResponse;

public class ReconciliationRequestExecutionStrategy implements OnlineRequestExecutionStrategy<ReconciliationInternalHandler,
        ReconciliationRegisterResponse, InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>>> {
    private final NetworkManager networkManager;
    private final TransactionDto transactionDto;

    public ReconciliationRequestExecutionStrategy(NetworkManager networkManager,
                                                  TransactionDto transactionDto) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
    }

    @Override
    public void createAndExecuteTransactionRequest(ReconciliationInternalHandler callbackHandler) {
        // Reconciliation has no transaction phase, so this fails before any network call is made.
        throw new UnsupportedOperationException("Do not needed for reconciliation!");
    }

    @Override
    public void createAndExecuteTransactionRegisterRequest(InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>> callbackHandler, PaymentType paymentType) {
        // Unlike the payment and refund DTOs, this one carries no amount, coordinates, GMT offset
        // or payment type, and the paymentType argument is ignored.
        ReconciliationRegisterDto reconciliationRegisterDto = new ReconciliationRegisterDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .transactionPhoneTime(TimeDataProvider.getCurrentTransactionTime())
                .build();
        // The response class and the receiver must agree: the receiver feeds
        // RegisterTransactionOutputData of ReconciliationRegisterResponse to a handler typed for
        // that same response.
        networkManager.executePostRequest(new ReconciliationRegisterRequest(reconciliationRegisterDto),
                ReconciliationRegisterResponse.class,
                new ReconciliationRegisterRequestNetworkCallbackReceiver(callbackHandler));
    }

    @Override
    public void createAndExecuteTransactionStatusRequest(TransactionStatusInternalCallbackHandler callbackHandler) {
        throw new UnsupportedOperationException("Do not needed for cash transaction!");
    }
}
