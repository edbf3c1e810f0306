/*
 * Abstract base for every reader. Subclasses talk to the device and report through the handler
 * interfaces this class implements, and it forwards each event to the owner's handlers. The
 * connection handler comes through the constructor and lasts for the reader's life. The response,
 * progress and card-data handlers are replaced by every readCard, so events reach whichever
 * operation started last. Parsed results all land in one CardData object, handed out by reference.
 * Subclasses must call super.connect and super.readCard so the flag and handlers are set.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.ReaderTypeContact;
import ru.fenvavo.cardreaderlib.manager.methods.input.Controller;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseInternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PublicKeyStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.readers.allreader.build.tlv.BuildTlv;

/**
 * Базовый ридер: хранит обработчики операции, передает события подключения и хода считывания
 * наружу и собирает данные карты. Методы, которые ридер не поддерживает, отвечают
 * unsupportedMethod()
 */
public abstract class CardReader implements Controller, CardReaderConnectionHandler, CardReaderProgressHandler,
        CardReaderResponseInternalHandler {

    /**
     * Sent as the message of every DECLINE completion.
     */
    private static final String declineMessage = "Операция отклонена";

    protected Context context;
    /**
     * Set once by the constructor and called without a null check by every connection event, so it
     * must not be null.
     */
    protected CardReaderConnectionHandler cardReaderConnectionHandler;
    /**
     * Null until readCard or a subclass stores it. The response callbacks below call it unchecked,
     * so they rely on an operation having been started.
     */
    protected CardReaderResponseExternalHandler cardReaderResponseExternalHandler;
    /**
     * Replaced by each readCard. The progress forwards check it for null, so events that arrive
     * before any read are dropped.
     */
    protected CardReaderProgressHandler cardReaderProgressHandler;
    /**
     * Stored by readCard for subclasses; this class never calls it.
     */
    protected CardDataStatusTransactionHandler cardDataStatusTransactionHandler;
    /**
     * Only stored here, by setCardDataProcessResultWithAdditionalSettings, for subclasses to read.
     */
    protected ParserComponents parserComponents;
    protected BuildTlv buildTlv = new BuildTlv();
    /**
     * One instance for the reader's life: every parsed result is written into it, and the same
     * reference goes to the handler each time.
     */
    protected CardData cardData = new CardData();
    protected ReaderInfo readerInfo = new ReaderInfo();
    protected ReaderTypeContact readerTypeContact = ReaderTypeContact.CONTACT;
    /**
     * True from onReaderConnected until a disconnect or error event; subclasses gate device calls
     * on it.
     */
    protected boolean statusConnect = false;
    /**
     * False here; a subclass with its own PIN pad sets it in its constructor.
     */
    protected boolean pinPad = false;
    protected List<String> parserError = new ArrayList<>();
    /**
     * Set by disconnectWithOutCallBacks: the disconnect that follows is not reported
     */
    private boolean disconnectWithOutCallBacks = false;

    public CardReader(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        this.context = context;
        this.cardReaderConnectionHandler = cardReaderConnectionHandler;
    }

    public boolean isConnected() {
        return statusConnect;
    }

    public boolean isPinPad() {
        return pinPad;
    }

    @Override
    public void connect() {
        // Clears a flag left over when a disconnectWithOutCallBacks produced no disconnect event,
        // so the first real disconnect after this connect is reported.
        disconnectWithOutCallBacks = false;
    }

    @Override
    public abstract void disconnect();

    @Override
    public void disconnectWithOutCallBacks() {
        // The flag must be set before disconnect(), so that an onReaderDisconnected reported
        // during that call is suppressed. The owner is told through
        // onReaderDisconnectedWithOutCallbacks before the disconnect starts.
        disconnectWithOutCallBacks = true;
        cardReaderConnectionHandler.onReaderDisconnectedWithOutCallbacks();
        disconnect();
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        // Default for readers without this feature: the handler is told at once and nothing goes
        // to the device. Subclasses that support the feature override it.
        readerInfoStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void writeTpk(String key, String kcv, StatusTransactionHandler readerStatusTransactionHandler) {
        readerStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void writePublicKeys(List<PublicKey> listKeys, PublicKeyStatusTransactionHandler publicKeyStatusTransactionHandler) {
        publicKeyStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void writeAids(List<ApplicationId> listApplicationId, List<ApplicationId> listArchiveApplicationId,
                          ApplicationIdComponents applicationIdComponents, StatusTransactionHandler readerStatusTransactionHandler) {
        readerStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void selectedReader(String numCardReader) {
    }

    @Override
    public void selectedApplicationIdentifier(String applicationId) {
    }

    @Override
    public void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler responseHandlerExternal,
                         CardReaderProgressHandler progressHandler, CardDataStatusTransactionHandler readerStatusTransactionHandler) {
        // Only stores the three handlers. Subclasses call this first and then start the read, so
        // any event the device sends back finds them in place.
        this.cardReaderResponseExternalHandler = responseHandlerExternal;
        this.cardReaderProgressHandler = progressHandler;
        this.cardDataStatusTransactionHandler = readerStatusTransactionHandler;
    }

    @Override
    public void setCardDataProcessResultWithAdditionalSettings(ParserComponents parserComponents) {
        this.parserComponents = parserComponents;
    }

    @Override
    public void completeTransaction(boolean result) {
    }

    @Override
    public void disableContactLess(StatusTransactionHandler readerStatusTransactionHandler) {
        readerStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void enableContactLess(StatusTransactionHandler readerStatusTransactionHandler) {
        readerStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void setOnlineVerificationResult(VerificationComponents verificationComponents) {
    }

    @Override
    public void installFirmWare(byte[] firmwareData, StatusTransactionHandler readerStatusTransactionHandler) {
        readerStatusTransactionHandler.unsupportedMethod();
    }

    // CardReaderConnectionHandler: events of the device, passed on to the owner

    @Override
    public void viewDeviceOfList(List<String> devices) {
        cardReaderConnectionHandler.viewDeviceOfList(devices);
    }

    @Override
    public void onReaderConnected() {
        // The flag is set before forwarding, so the handler already sees isConnected() as true.
        statusConnect = true;
        cardReaderConnectionHandler.onReaderConnected();
    }

    @Override
    public void onReaderDisconnected() {
        statusConnect = false;
        // Swallows exactly one disconnect: the flag is reset here, so a later disconnect is
        // reported again. statusConnect is cleared either way.
        if (disconnectWithOutCallBacks) {
            disconnectWithOutCallBacks = false;
            return;
        }
        cardReaderConnectionHandler.onReaderDisconnected();
    }

    @Override
    public void onReaderError() {
        // An error also counts as a lost connection.
        statusConnect = false;
        cardReaderConnectionHandler.onReaderError();
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
        cardReaderConnectionHandler.onReaderDisconnectedWithOutCallbacks();
    }

    // CardReaderProgressHandler

    @Override
    public void onPleaseInsertCard() {
        // Progress can arrive before any readCard has set a handler, hence the null checks here
        // and below.
        if (cardReaderProgressHandler != null) {
            cardReaderProgressHandler.onPleaseInsertCard();
        }
    }

    @Override
    public void onCardInserted() {
        if (cardReaderProgressHandler != null) {
            cardReaderProgressHandler.onCardInserted();
        }
    }

    @Override
    public void onPleaseRemoveCard() {
        if (cardReaderProgressHandler != null) {
            cardReaderProgressHandler.onPleaseRemoveCard();
        }
    }

    // CardReaderResponseInternalHandler: results of the reader, passed on to the operation's handler

    @Override
    public void completeTransactionData() {
        // A null message marks a plain completion.
        cardReaderResponseExternalHandler.onCompleteTransaction(CompleteType.COMPLETE, null);
    }

    @Override
    public void declineTransactionData() {
        cardReaderResponseExternalHandler.onCompleteTransaction(CompleteType.DECLINE, declineMessage);
    }

    /**
     * The card asks for an advice: the transaction is complete, the advice TLV goes with it
     */
    @Override
    public void adviceRequiredTransactionData(String advice) {
        cardReaderResponseExternalHandler.onCompleteTransaction(CompleteType.COMPLETE, advice);
    }

    @Override
    public void setParserData(Object object) {
        // cardData is updated before the call, so the handler receives it with this result already
        // written in.
        updateCardData(object);
        cardReaderResponseExternalHandler.onReceiveCardData(cardData);
    }

    @Override
    public void onlineVerificationResult(Object object, boolean success) {
        // With a null result the handler is still called, and it gets cardData as earlier events
        // left it.
        if (object != null) {
            updateCardData(object);
        }
        cardReaderResponseExternalHandler.onRequiredOnlineVerification(cardData, success);
    }

    @Override
    public void viewApplicationIdentifierOfList(List<String> listApplicationIdentifier) {
        cardReaderResponseExternalHandler.onRequiredApplicationSelection(listApplicationIdentifier);
    }

    private void updateCardData(Object object) {
        // The object's fields are written first, and then the TLV that buildTlv builds from the
        // same object is added to the same cardData.
        cardData.createWithObject(object);
        cardData.addTlvInObject(buildTlv.createTlv(object));
    }
}
