/*
 * Builds and posts the request that continues a reversal, carrying only login, session, numbering,
 * contact data and the card method. Unlike the refund variant, it creates a new
 * ConfirmResponseHandlerImpl over the shared TransactionData on every call. It binds the caller's
 * handler to that instance, then posts a ReversalContinueRequest whose replies pass through a
 * ReversalContinueRequestNetworkCallbackReceiver.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.network.ReversalContinueRequest;
import ru.fenvavo.mpos.service.transactions.network.ReversalContinueRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.ReversalContinueResponse;

/**
 * Стратегия обработки запроса на подтверждение(отмену) отмены
 */
public class ReversalConfirmRequestExecutionStrategy implements ConfirmRequestExecutionStrategy<TransactionInternalHandler> {

    /**
     * Менеджер сетевых запросов
     */
    private final NetworkManager networkManager;

    /**
     * Исходные данные запроса
     */
    private final TransactionDto transactionDto;

    /**
     * Данные транзакции, полученные по ходу её выполнений
     */
    private final TransactionData transactionData;

    /**
     * Only references are stored; dto and data are read when the request is built, not here.
     */
    public ReversalConfirmRequestExecutionStrategy(NetworkManager networkManager,
                                                   TransactionDto transactionDto,
                                                   TransactionData transactionData) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteRequest(TransactionConfirmationDto transactionConfirmationDto,
                                        TransactionInternalHandler transactionInternalHandler) {
        // A null confirmation keeps the phone and email already in the dto. Even when a
        // confirmation is given, its signature is not taken on this path.
        if (transactionConfirmationDto != null) {
            transactionDto.setPhone(transactionConfirmationDto.getPhone());
            transactionDto.setEmail(transactionConfirmationDto.getEmail());
        }
        // Every field is taken from the dto. The card method must be set, because its code is read
        // without a null check; a null method throws NullPointerException before any request goes
        // out.
        ConfirmDto data = new ConfirmDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .phone(transactionDto.getPhone())
                .email(transactionDto.getEmail())
                .cardMethod(transactionDto.getCardMethod().getCode())
                .build();

        // A new response handler is made per call, each over the same TransactionData instance.
        // The internal handler is bound before posting so the receiver has a target for the reply.
        ConfirmResponseHandler confirmResponseHandler = new ConfirmResponseHandlerImpl(transactionData);
        confirmResponseHandler.setTransactionInternalHandler(transactionInternalHandler);
        networkManager.executePostRequest(
                new ReversalContinueRequest(data),
                ReversalContinueResponse.class,
                new ReversalContinueRequestNetworkCallbackReceiver(confirmResponseHandler));
    }
}
