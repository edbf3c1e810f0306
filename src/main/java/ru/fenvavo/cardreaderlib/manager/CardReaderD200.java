/*
 * Adapter between D200Terminal and the CardReader contract. Commands go to the terminal, and its
 * events come back through the D200Listener methods, which map them onto the base-class handlers.
 * Every card operation passes through startOperation, which converts the shared TransactionType
 * into a terminal code. Results return in onOperationCompleted to whichever response handler was
 * stored last.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoD200;
import ru.fenvavo.cardreaderlib.readers.d200.D200CardTransTypeConverter;
import ru.fenvavo.cardreaderlib.readers.d200.D200TransactionTypeConverter;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionTypeD200;
import ru.fenvavo.util.d200lib.D200Listener;
import ru.fenvavo.util.d200lib.D200Terminal;
import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.OperationData;
import ru.fenvavo.util.d200lib.dto.OperationResultData;

/**
 * Терминал D200: сам считывает карту и проводит операцию с хостом; каждая операция
 * заканчивается onTransactionWithHostCompleted обработчика операции. Последняя оплата остается
 * на терминале и может быть отменена revertLastOperation
 */
public class CardReaderD200 extends CardReader implements D200Listener {

    private D200Terminal terminal;
    private ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler;

    private CardReaderD200(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
        // Makes isPinPad() return true for this reader.
        pinPad = true;
    }

    public static CardReaderD200 getNewInstance(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        CardReaderD200 cardReaderD200 = new CardReaderD200(context, cardReaderConnectionHandler);
        // The terminal gets the new reader as its listener, so terminal events call straight into
        // this object's D200Listener methods.
        cardReaderD200.terminal = new D200Terminal(context, cardReaderD200);
        return cardReaderD200;
    }

    @Override
    public void connect() {
        super.connect();
        // super.connect() runs first so that a leftover no-callback flag is cleared before the
        // terminal can report the connection.
        terminal.connect();
    }

    @Override
    public void disconnect() {
        // Nothing is sent when not connected, and then no onDisconnected follows. A
        // disconnectWithOutCallBacks in that state leaves its flag set until the next connect
        // clears it.
        if (statusConnect) {
            terminal.disconnect();
        }
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        // Kept for onDeviceInformation. A second request before the reply replaces it, so only the
        // later caller is answered.
        this.readerInfoStatusTransactionHandler = readerInfoStatusTransactionHandler;
        terminal.requestDeviceInformation();
    }

    /**
     * Оплата, возврат или отмена: сумма, валюта и RRN исходной операции уходят на терминал
     */
    @Override
    public void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler responseHandlerExternal,
                         CardReaderProgressHandler progressHandler, CardDataStatusTransactionHandler readerStatusTransactionHandler) {
        super.readCard(transactionComponents, responseHandlerExternal, progressHandler, readerStatusTransactionHandler);
        // Long.parseLong needs plain decimal digits, so "1050" gives 1050. A null, empty or
        // "10.50" amount throws NumberFormatException after the handlers are stored and before
        // anything reaches the terminal.
        startOperation(transactionComponents.getTransactionType(), Long.parseLong(transactionComponents.getAmount()),
                transactionComponents.getCurrency(), transactionComponents.getRrn());
    }

    /**
     * Отмена последней операции; результат получает обработчик последней операции
     */
    public void revertLastOperation() {
        // Sends amount 0 with null currency and RRN, and leaves the response handler as it was.
        startOperation(TransactionType.REVERSAL_OF_LAST, 0, null, null);
    }

    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        // The response handler is replaced before the start so the result reaches this caller; the
        // progress handler stays from the last readCard.
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
        startOperation(TransactionType.RECONCILIATION, 0, null, null);
    }

    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
        // Bypasses startOperation, so no TransactionType conversion and no OperationData are made
        // here.
        terminal.openServiceMenu();
    }

    private void startOperation(TransactionType transactionType, long amount, String currency, String rrn) {
        // The converter maps the shared TransactionType onto the terminal's own operation type,
        // whose code goes into OperationData with the amount, currency and RRN.
        TransactionTypeD200 operation = new D200TransactionTypeConverter().convert(transactionType);
        terminal.startOperation(new OperationData(operation.getCode(), amount, currency, rrn));
    }

    @Override
    public void onConnected() {
        // Routed through the base methods so that statusConnect and the no-callback flag are kept
        // there.
        onReaderConnected();
    }

    @Override
    public void onDisconnected() {
        onReaderDisconnected();
    }

    @Override
    public void onConnectionError(String message) {
        // The message is dropped, and the owner gets only onReaderError.
        onReaderError();
    }

    @Override
    public void onDeviceInformation(DeviceInformationData deviceInformationData) {
        // A new ReaderInfoD200, filled with version and serial number, replaces readerInfo on each
        // answer.
        readerInfo = new ReaderInfoD200();
        readerInfo.createReaderVersion(deviceInformationData);
        readerInfo.createSerialNumber(deviceInformationData);
        // The pending handler is answered once and then cleared, so an answer with no request
        // pending only updates readerInfo.
        if (readerInfoStatusTransactionHandler != null) {
            readerInfoStatusTransactionHandler.success(readerInfo);
            readerInfoStatusTransactionHandler = null;
        }
    }

    @Override
    public void onOperationCompleted(OperationResultData result) {
        // Copies the result field by field. The operation code is turned back into a
        // TransactionTypeD200, and a missing entry type becomes CardTransType.UNKNOWN, sent as
        // "MANUAL".
        TransactionCompletionData transactionCompletionData = new TransactionCompletionData.Builder()
                .resultCode(result.resultCode)
                .errorMessage(result.errorMessage)
                .authorizationCode(result.authorizationCode)
                .rrn(result.rrn)
                .transactionNumber(result.transactionNumber)
                .maskedCardNumber(result.maskedCardNumber)
                .cardExpiryDate(result.cardExpiryDate)
                .cardNumberHash(result.cardNumberHash)
                .paymentSystemName(result.paymentSystemName)
                .terminalNumber(result.terminalNumber)
                .operationDateTime(result.operationDateTime)
                .requestId(result.requestId)
                .transactionTypeD200(TransactionTypeD200.getByCode(result.operation))
                .pinEntered(result.pinEntered)
                .cardEntryType(result.cardEntryType == null ? CardTransType.UNKNOWN
                        : D200CardTransTypeConverter.convert(result.cardEntryType))
                .receipt(result.receipt)
                .build();
        // A completion that arrives before any handler was stored is dropped.
        if (cardReaderResponseExternalHandler != null) {
            cardReaderResponseExternalHandler.onTransactionWithHostCompleted(transactionCompletionData);
        }
    }
}
