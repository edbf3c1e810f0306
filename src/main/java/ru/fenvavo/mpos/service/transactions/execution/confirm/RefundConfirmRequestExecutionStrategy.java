/*
 * Builds and posts the confirmation request for a refund. Before reading the shared transaction
 * state back, it merges the caller's contact details and signature into it. On each call the
 * injected ConfirmResponseHandler is rebound to the caller's handler and wrapped in a
 * RefundConfirmRequestNetworkCallbackReceiver, which is how server replies reach that handler. The
 * request draws on two sources: login, session, numbering and contact data come from the
 * TransactionDto, while card and host details come from the TransactionData gathered during the
 * transaction.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;
import ru.fenvavo.mpos.service.transactions.network.RefundConfirmRequest;
import ru.fenvavo.mpos.service.transactions.network.RefundConfirmRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.RefundConfirmResponse;

/**
 * Стратегия обработки запроса на подтверждение(отмену) возврата
 */
public class RefundConfirmRequestExecutionStrategy<T extends TransactionInternalHandler> implements ConfirmRequestExecutionStrategy<T> {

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
     * Обработчик ответов сервера на запрос подтверждения, переданная стратегией обработки запроса онлайн операции
     */
    private final ConfirmResponseHandler confirmResponseHandler;

    /**
     * Only references are kept, so the request reflects whatever the dto and data hold when
     * createAndExecuteRequest runs, not what they held at construction.
     */
    public RefundConfirmRequestExecutionStrategy(NetworkManager networkManager,
                                                 TransactionDto transactionDto,
                                                 TransactionData transactionData,
                                                 ConfirmResponseHandler confirmResponseHandler) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;

        this.confirmResponseHandler = confirmResponseHandler;
    }

    @Override
    public void createAndExecuteRequest(TransactionConfirmationDto transactionConfirmationDto,
                                        TransactionInternalHandler handler) {
        // The handler instance is injected and reused, so it has to be rebound before the request
        // is posted; the receiver created below forwards replies to whichever internal handler was
        // set last.
        confirmResponseHandler.setTransactionInternalHandler(handler);

        // A null confirmation overwrites nothing, and the request reuses the phone, email and
        // signature already in the dto. A non-null one replaces all three, even with null values.
        if (transactionConfirmationDto != null) {
            transactionDto.setPhone(transactionConfirmationDto.getPhone());
            transactionDto.setEmail(transactionConfirmationDto.getEmail());

            transactionDto.setSignature(transactionConfirmationDto.getSignature());
            // The signature is written to transactionData as well as the dto, so it stays with the
            // data collected for the transaction and not only with the request input.
            transactionData.setSignature(transactionConfirmationDto.getSignature());
        }

        // Card method is optional here: if the dto holds none, the code is sent as null instead of
        // throwing.
        ConfirmDto data = new ConfirmDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .phone(transactionDto.getPhone())
                .email(transactionDto.getEmail())
                .signature(transactionDto.getSignature())
                .cardMethod(transactionDto.getCardMethod() != null ? transactionDto.getCardMethod().getCode() : null)

                .cardHolderName(transactionData.getCardHolderName())
                .expiryDate(transactionData.getCardExpiryDate())
                .rrn(transactionData.getRrn())
                .pan(transactionData.getCardNumber())
                .receiptNumber(transactionData.getReceiptNumber())
                .authorizationCode(transactionData.getAuthorizationCode())
                .terminalId(transactionData.getTerminalId())
                .build();
        networkManager.executePostRequest(
                new RefundConfirmRequest(data),
                RefundConfirmResponse.class,
                new RefundConfirmRequestNetworkCallbackReceiver(confirmResponseHandler));
    }
}
