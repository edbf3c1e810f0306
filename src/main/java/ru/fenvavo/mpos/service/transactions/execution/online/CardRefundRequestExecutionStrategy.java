/*
 * Runs the three network requests of a card refund: the online refund itself, a registration of
 * the refund, and a status report. Each request builds its own DTO from the shared TransactionDto
 * and TransactionData when it is called. It is posted through the NetworkManager with a response
 * class and a callback receiver that forwards replies to the handler passed in. The refund and
 * registration both identify the transaction being refunded by its original transaction and
 * operational day numbers. Only the refund carries card data from the dto, and its reply is
 * handled by a CardOnlineTransactionResponseHandlerImpl built per call. The status request reads
 * card and host results from TransactionData instead.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.TimeDataProvider;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.CardRefundDto;
import ru.fenvavo.mpos.service.transactions.dto.CardRefundRegisterDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionStatusDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.CardOnlineTransactionResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.internal.OnlineTransactionResponseHandler;
import ru.fenvavo.mpos.service.transactions.network.CardRefundRegisterRequest;
import ru.fenvavo.mpos.service.transactions.network.RefundRequest;
import ru.fenvavo.mpos.service.transactions.network.RefundRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.RefundResponse;
import ru.fenvavo.mpos.service.transactions.network.RefundStatusRequest;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;
import ru.fenvavo.mpos.service.transactions.network.StatusResponse;
import ru.fenvavo.mpos.service.transactions.network.TransactionStatusRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.util.CardUtils;

/**
 * Стратегия обработки карточной онлайн-транзакции возврата
 */
public class CardRefundRequestExecutionStrategy
        implements OnlineRequestExecutionStrategy<CardTransactionInternalHandler, RegisterTransactionResponse,
                TransactionRegisterInternalCallbackHandler> {

    /**
     * Менеджер сетевых соединений
     */
    private final NetworkManager networkManager;

    /**
     * Считыватель
     */
    private final CardReader cardReader;

    /**
     * Исходные данные запроса
     */
    private final TransactionDto transactionDto;

    /**
     * Данные транзакции, полученные по ходу её выполнений
     */
    private final TransactionData transactionData;

    /**
     * Only references are stored. All three requests read the dto and data when invoked, so values
     * set between calls are picked up by later ones.
     */
    public CardRefundRequestExecutionStrategy(NetworkManager networkManager, CardReader cardReader,
                                              TransactionDto transactionDto, TransactionData transactionData) {
        this.networkManager = networkManager;
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    /**
     * Sends the refund with the card data the dto holds at call time; nothing here checks that the
     * card fields were filled.
     */
    @Override
    public void createAndExecuteTransactionRequest(
            CardTransactionInternalHandler cardRefundInternalHandler) {
        // The original transaction and operational day numbers tie this refund to the transaction
        // being refunded, and the mobile terminal id is sent alongside. The PAN goes through
        // CardUtils.maskPan. Currency and card method are read without null checks, so both must
        // be present, or a NullPointerException is thrown before posting.
        CardRefundDto data = new CardRefundDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .originalTransactionNumber(transactionDto.getOriginalTransactionNumber())
                .originalOperationalDayNumber(transactionDto.getOriginalOperationalDayNumber())
                .lastSuccessfulTransactionNumber(transactionDto.getLastSuccessfulTransactionNumber())
                .transactionAmount(transactionDto.getTransactionAmount())
                .currencyCode(transactionDto.getTransactionCurrency().getCurrency3DigitCode())
                .trackData(transactionDto.getEncryptedTrack2Data())
                .trackLength(transactionDto.getTrackLength())
                .tlv(transactionDto.getTlv())
                .keySerialNumber(transactionDto.getKeySerialNumber())
                .pan(CardUtils.maskPan(transactionDto.getCardNumber()))
                .expiryDate(transactionDto.getCardExpiryDate())
                .pinBlock(transactionDto.getPinBlock())
                .cardReaderNumber(transactionDto.getCardReaderNumber())
                .transactionCoordinates(transactionDto.getTransactionCoordinates())
                .transactionPhoneTime(TimeDataProvider.getCurrentTransactionTime())
                .cardMethod(transactionDto.getCardMethod().getCode())
                .mobileTerminalId(transactionDto.getMobileTerminalId())
                .paymentType(PaymentType.CARD)
                .build();
        // A new handler per call binds this refund's internal handler together with the reader,
        // dto and data. The RefundRequestNetworkCallbackReceiver passes server replies to it.
        OnlineTransactionResponseHandler onlineTransactionResponseHandler = new CardOnlineTransactionResponseHandlerImpl(
                cardReader,
                transactionDto,
                transactionData,
                cardRefundInternalHandler);

        networkManager.executePostRequest(
                new RefundRequest(data),
                RefundResponse.class,
                new RefundRequestNetworkCallbackReceiver(onlineTransactionResponseHandler));
    }

    /**
     * Registration is built and posted independently of the refund request; nothing in this class
     * orders the two calls.
     */
    @Override
    public void createAndExecuteTransactionRegisterRequest(
            TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler,
            PaymentType paymentType) {
        // The registration carries no card data beyond the reader's serial number. It sends login
        // and session, current and original numbering, amount, coordinates, phone time with GMT
        // offset and the mobile terminal id. Time and offset are read when this DTO is built.
        CardRefundRegisterDto data = new CardRefundRegisterDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .cardReaderSerialNumber(transactionDto.getCardReaderNumber())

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

        // The reply is parsed as RegisterTransactionResponse, the type named in this class's
        // generic parameters. It is handed to the registration callback handler the caller passed
        // in.
        networkManager.executePostRequest(
                new CardRefundRegisterRequest(data),
                RegisterTransactionResponse.class,
                new RegisterTransactionRequestNetworkCallbackReceiver(transactionRegisterInternalCallbackHandler));
    }

    /**
     * Reports the refund's status; unlike the other two requests, most of its card fields come
     * from transactionData.
     */
    @Override
    public void createAndExecuteTransactionStatusRequest(TransactionStatusInternalCallbackHandler transactionStatusInternalCallbackHandler) {
        // A missing card method is sent as null here, whereas the refund request needs it set.
        // Card holder, expiry, RRN, PAN, receipt, authorization code, terminal id, host result
        // code and terminal receipt are whatever transactionData holds at call time. pinEntered is
        // true only when the dto's verification type is PIN; a null type yields false.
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
        // The status reply goes to the caller's TransactionStatusInternalCallbackHandler through a
        // TransactionStatusRequestNetworkCallbackReceiver, separate from the refund's response
        // handler.
        networkManager.executePostRequest(
                new RefundStatusRequest(dto),
                StatusResponse.class,
                new TransactionStatusRequestNetworkCallbackReceiver(transactionStatusInternalCallbackHandler));
    }
}
