/*
 * Builds and posts the online payment request for a card transaction, and separately the request
 * that reports its status. The payment request is assembled from card data already held in the
 * TransactionDto and stamped with the phone's current time and GMT offset. Its reply goes to a
 * CardOnlineTransactionResponseHandlerImpl, built per call over the reader, dto, data and the
 * caller's handler. The status request instead takes card and host details from the
 * TransactionData gathered during execution. The network manager and dto it uses are inherited
 * from RegisterPaymentTransactionRequestExecutionStrategy.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.TimeDataProvider;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.PaymentDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionStatusDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.CardOnlineTransactionResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.internal.OnlineTransactionResponseHandler;
import ru.fenvavo.mpos.service.transactions.network.PaymentRequest;
import ru.fenvavo.mpos.service.transactions.network.PaymentRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.PaymentResponse;
import ru.fenvavo.mpos.service.transactions.network.PaymentStatusRequest;
import ru.fenvavo.mpos.service.transactions.network.StatusResponse;
import ru.fenvavo.mpos.service.transactions.network.TransactionStatusRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.util.CardUtils;

/**
 * Стратегия обработки карточной онлайн-транзакции оплаты
 */
public class CardPaymentRequestExecutionStrategy
        extends RegisterPaymentTransactionRequestExecutionStrategy<CardTransactionInternalHandler> {

    /**
     * Считыватель
     */
    private final CardReader cardReader;

    /**
     * Данные транзакции, полученные по ходу её выполнений
     */
    private final TransactionData transactionData;

    /**
     * The network manager and dto go to the superclass, which provides the networkManager and
     * transactionDto fields read in both methods below.
     */
    public CardPaymentRequestExecutionStrategy(NetworkManager networkManager,
                                               CardReader cardReader,
                                               TransactionDto transactionDto,
                                               TransactionData transactionData) {
        super(networkManager, transactionDto);
        this.cardReader = cardReader;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteTransactionRequest(CardTransactionInternalHandler paymentInternalHandler) {
        // Time and GMT offset are read while the DTO is built, so they reflect when the request is
        // sent. The PAN goes through CardUtils.maskPan before it is added. Currency and card
        // method are dereferenced without checks, so both must be set, or a NullPointerException
        // is thrown before anything is posted.
        PaymentDto data = new PaymentDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .lastSuccessfulTransactionNumber(transactionDto.getLastSuccessfulTransactionNumber())
                .transactionAmount(transactionDto.getTransactionAmount())
                .fallbackOperation(transactionDto.isFallback())
                .currencyCode(transactionDto.getTransactionCurrency().getCurrency3DigitCode())
                .trackData(transactionDto.getEncryptedTrack2Data())
                .trackLength(transactionDto.getTrackLength())
                .cardHolderName(transactionDto.getCardHolderName())
                .tlv(transactionDto.getTlv())
                .keySerialNumber(transactionDto.getKeySerialNumber())
                .pan(CardUtils.maskPan(transactionDto.getCardNumber()))
                .expiryDate(transactionDto.getCardExpiryDate())
                .pinBlock(transactionDto.getPinBlock())
                .cardReaderNumber(transactionDto.getCardReaderNumber())
                .transactionCoordinates(transactionDto.getTransactionCoordinates())
                .transactionPhoneTime(TimeDataProvider.getCurrentTransactionTime())
                .gmt(TimeDataProvider.getGmtOffset())
                .cardMethod(transactionDto.getCardMethod().getCode())
                .paymentType(PaymentType.CARD)
                .build();

        // A new response handler per request binds this payment's internal handler together with
        // the reader, dto and data. Replies arrive through the
        // PaymentRequestNetworkCallbackReceiver that wraps it.
        OnlineTransactionResponseHandler cardPaymentResponseHandler = new CardOnlineTransactionResponseHandlerImpl(
                cardReader,
                transactionDto,
                transactionData,
                paymentInternalHandler
        );

        networkManager.executePostRequest(
                new PaymentRequest(data),
                PaymentResponse.class,
                new PaymentRequestNetworkCallbackReceiver(cardPaymentResponseHandler));
    }

    /**
     * Can be called independently of the payment request; it reads dto and data as they are at
     * call time.
     */
    @Override
    public void createAndExecuteTransactionStatusRequest(TransactionStatusInternalCallbackHandler transactionStatusInternalCallbackHandler) {
        // Unlike the payment request, a missing card method is sent as null here. Card details
        // come from transactionData rather than the dto. pinEntered is true only for
        // VerificationType.PIN; a null or any other verification type gives false.
        TransactionStatusDto dto = new TransactionStatusDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .cardMethod(transactionDto.getCardMethod() != null ? transactionDto.getCardMethod().getCode() : null)

                .cardHolderName(transactionData.getCardHolderName())
                .expiryDate(transactionData.getCardExpiryDate())
                .rrn(transactionData.getRrn())
                .pan(transactionData.getCardNumber())
                .receiptNumber(transactionData.getReceiptNumber())
                .authorizationCode(transactionData.getAuthorizationCode())
                .terminalId(transactionData.getTerminalId())
                .cardEntryType(transactionDto.getCardMethod())
                .pinEntered(transactionDto.getVerificationType() == VerificationType.PIN)

                .hostResponseCode(transactionData.getHostResultCode())
                .terminalReceipt(transactionData.getTerminalReceipt())
                .build();
        // The status reply goes to the caller's TransactionStatusInternalCallbackHandler, not to
        // the payment response handler.
        networkManager.executePostRequest(
                new PaymentStatusRequest(dto),
                StatusResponse.class,
                new TransactionStatusRequestNetworkCallbackReceiver(transactionStatusInternalCallbackHandler));
    }
}
