/*
 * Drives a Bluetooth card reader through a SpireController and also serves as that controller's
 * callback receiver, so each command sent here is answered by one of the on… methods below.
 * connect() offers paired devices with a matching name for selection, selectedReader() connects to
 * the chosen one, and a successful ping reports the reader as connected. Both readCard() and
 * getCardReaderInformation() start by requesting device information. The transactionReadCard flag
 * then decides whether that answer is returned as reader info or used to start a transaction.
 * During a transaction, cardTransType records the kind of card seen so far and is attached to
 * every tag map handed to the parser.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardDataSpire;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoSpire;
import ru.fenvavo.cardreaderlib.readers.allreader.build.tlv.BuildTlvSpire;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction.ConverterTransactionComponentsSpire;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.verification.ConverterVerificationComponentsSpire;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected.BluetoothDeviceStringConverter;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service.DeviceSelectionServiceBluetooth;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type.ConverterTransTypeSpire;
import ru.fenvavo.cardreaderlib.readers.spire.data.CardDataMapSpire;
import ru.fenvavo.util.spirelib.ExternalSpireCallbackReceiver;
import ru.fenvavo.util.spirelib.SpireController;
import ru.fenvavo.util.spirelib.api.dto.ApplicationAndTransactionData;
import ru.fenvavo.util.spirelib.api.dto.CompleteTransactionData;
import ru.fenvavo.util.spirelib.api.dto.EnterTransactionModeData;
import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;
import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;
import ru.fenvavo.util.spirelib.data.etc.TransactionTerminationResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.util.spirelib.data.icc.GetTransactionAndApplicationResponseData;
import ru.fenvavo.util.spirelib.data.swiped.GetSwipedTransactionResponseData;
import ru.fenvavo.util.spirelib.enums.SpireProcessType;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

/**
 * One instance both sends commands and receives their results, so all transaction state lives in
 * the fields below and is shared between command methods and callbacks.
 */
public class CardReaderSpire extends CardReader implements ExternalSpireCallbackReceiver {
    private static final String SPIRE_LOG = "SPIRE_LOG_MESSAGE";
    private static final String declineTransaction = "DeclineTransaction";

    private final static int timeOut = 0;
    /**
     * Counts consecutive connection errors reported by the controller; connect(), onDisconnected()
     * and onConnectionProcessAborted() reset it to zero.
     */
    private final AtomicInteger connectionAttemptsCount = new AtomicInteger();
    private static final Integer MAX_CONNECTION_ATTEMPTS = 3;
    /**
     * Kept from readCard() because the transaction itself starts later, in
     * onReceiveDeviceInformation(), and completeTransaction() reads its type again.
     */
    private TransactionComponents transactionComponents;
    private ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler;
    private DeviceSelectionServiceBluetooth deviceSelectionService;
    private SpireController spireController;
    /**
     * Set to true by readCard() and false by getCardReaderInformation();
     * onReceiveDeviceInformation() uses it to choose between reporting reader info and starting a
     * transaction.
     */
    private boolean transactionReadCard;
    /**
     * Reset to UNKNOWN by readCard() and narrowed by the card callbacks; requestPinForMagnetic(),
     * completeTransaction() and createObjectForParser() read it.
     */
    private CardTransType cardTransType;

    /**
     * Private so that instances come only from newInstance(), which registers the callback
     * receiver; pinPad and buildTlv are inherited fields set for this reader model.
     */
    private CardReaderSpire(Context contextParam, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(contextParam, cardReaderConnectionHandler);
        spireController = new SpireController();
        spireController.enableLogging();
        pinPad = true;
        buildTlv = new BuildTlvSpire();
    }

    /**
     * The receiver is registered after the constructor has returned, so the controller only ever
     * gets a fully built object.
     */
    public static CardReaderSpire newInstance(Context contextParam, CardReaderConnectionHandler cardReaderConnectionHandler) {
        CardReaderSpire cardReaderSpire = new CardReaderSpire(contextParam, cardReaderConnectionHandler);
        cardReaderSpire.spireController.setCallbackReceiver(cardReaderSpire);
        return cardReaderSpire;
    }

    @Override
    public void connect() {
        super.connect();
        // Each new connect session gets a fresh count of three attempts.
        connectionAttemptsCount.set(0);
        List<BluetoothDevice> discoveredDevices = new ArrayList<>();
        // Only already paired devices are listed; no discovery scan is started.
        Set<BluetoothDevice> boundedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device : boundedDevices) {
            // getName() can return null, so it is checked before the prefix test.
            if (device.getName() != null && device.getName().startsWith("PosMate")){
                discoveredDevices.add(device);
            }
        }

        // The service maps the display strings shown to the user back to device objects;
        // selectedReader() relies on this mapping.
        deviceSelectionService = new DeviceSelectionServiceBluetooth(discoveredDevices, new BluetoothDeviceStringConverter());
        List<String> listDeviceName = deviceSelectionService.getSelectionList();
        viewDeviceOfList(listDeviceName);
    }

    @Override
    public void readCard(TransactionComponents transactionComponents,
                         CardReaderResponseExternalHandler cardReaderResponseHandler,
                         CardReaderProgressHandler cardReaderProgressHandler,
                         CardDataStatusTransactionHandler cardDataStatusTransactionHandler) {
        // Handlers from an earlier request are dropped first, so onTransactionTermination() cannot
        // report to a handler left over from a previous getCardReaderInformation() call.
        clearCallbacks();
        super.readCard(transactionComponents, cardReaderResponseHandler, cardReaderProgressHandler, cardDataStatusTransactionHandler);
        this.transactionComponents = transactionComponents;
        transactionReadCard = true;
        cardTransType = CardTransType.UNKNOWN;
        // No card is read yet; the transaction starts in onReceiveDeviceInformation(), because it
        // needs the reader's serial number.
        spireController.getInformation();
    }

    /**
     * With no settings section, online PIN is not required and PIN bypass is allowed. A swiped
     * card sends the amount with these flags and reports false. Any other card type reports true
     * without contacting the reader.
     */
    public void requestPinForMagnetic(ParserComponents parserComponents) {
        boolean isRequiredOnlinePin = false;
        boolean isPinByPassIsAllowed = true;
        if (parserComponents != null && parserComponents.getSettingsSection() != null) {
            isRequiredOnlinePin = parserComponents.getSettingsSection().isRequiredOnlinePin();
            isPinByPassIsAllowed = parserComponents.getSettingsSection().isPinByPassIsAllowed();
        }
        if (cardTransType == CardTransType.MAGNETIC_STRIPE) {
            spireController.sendSwipedTransactionAmount(isRequiredOnlinePin, isPinByPassIsAllowed);
            onlineVerificationResult(null, false);
        } else {
            onlineVerificationResult(null, true);
        }
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        clearCallbacks();
        this.readerInfoStatusTransactionHandler = readerInfoStatusTransactionHandler;
        transactionReadCard = false;
        spireController.getInformation();
    }

    @Override
    public void completeTransaction(boolean abort) {
        // The default completion action is 1, and only a contactless refund uses 2. If abort is
        // set, the response value ABORT_OPERATION is added to whichever action was chosen.
        int action = 1;
        if (transactionComponents != null && transactionComponents.getTransactionType() != null
                && cardTransType == CardTransType.CONTACTLESS_EMV
                && transactionComponents.getTransactionType() == TransactionType.REFUND) {
            // contactless refund is completed with action=2
            action = 2;
        }
        CompleteTransactionData completeTransactionData = new CompleteTransactionData(action);
        if (abort) {
            completeTransactionData.setResponseValue(SpireResponseValue.ABORT_OPERATION);
        }
        spireController.completeTransaction(completeTransactionData);
    }

    @Override
    public void disconnect() {
        // Disconnect is sent only while the inherited statusConnect flag says a reader is
        // connected.
        if (statusConnect) {
            spireController.disconnect();
        }
    }

    @Override
    public void selectedReader(String selectDevice) {
        // The service is null until connect() has run, so a selection made before then is ignored.
        if (deviceSelectionService != null) {
            spireController.connect(deviceSelectionService.getObject(selectDevice));
        }
    }

    @Override
    public void setOnlineVerificationResult(VerificationComponents verificationComponents) {
        // The host's verification result is converted into controller data and returned to the
        // reader, which continues the chip transaction.
        GoOnlineData goOnlineData = new ConverterVerificationComponentsSpire().createPaymentComponents(verificationComponents);
        spireController.goOnlineInIccTransaction(goOnlineData);
    }

    @Override
    public void setCardDataProcessResultWithAdditionalSettings(ParserComponents parserComponents) {
        super.setCardDataProcessResultWithAdditionalSettings(parserComponents);
        // Swiped and contactless cards go through requestPinForMagnetic(), and chip cards report
        // true at once. A contactless card then takes the non-swipe branch inside
        // requestPinForMagnetic() and reports true as well.
        if ((cardData.getCardType() == CardTransType.MAGNETIC_STRIPE) ||
                (cardData.getCardType() == CardTransType.CONTACTLESS_EMV)) {
            requestPinForMagnetic(parserComponents);
        } else {
            onlineVerificationResult(null, true);
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        connectionAttemptsCount.set(0);
        onReaderDisconnected();
    }

    @Override
    public void onConnectionProcessAborted() {
        connectionAttemptsCount.set(0);
        onReaderError();
    }

    @Override
    public void onConnectionError() {
        // The controller is disconnected when the count reaches exactly MAX_CONNECTION_ATTEMPTS.
        // For example, the first and second errors do nothing, and the third error disconnects.
        int connectAttemptsCount = connectionAttemptsCount.incrementAndGet();
        if (connectAttemptsCount == MAX_CONNECTION_ATTEMPTS) {
            spireController.disconnect();
        }
    }

    @Override
    public void onPingSuccess() {
        onReaderConnected();
    }

    @Override
    public void onPingError() {
        onReaderError();
    }

    @Override
    public void onReceiveDeviceInformation(DeviceInformationResponseData data) {
        // Reader info is rebuilt from every device information response, whichever request asked
        // for it.
        readerInfo = new ReaderInfoSpire();
        readerInfo.createReaderVersion(data);
        readerInfo.createSerialNumber(data);

        if (!transactionReadCard) {
            readerInfoStatusTransactionHandler.success(readerInfo);
        } else {
            cardData = new CardDataSpire();
            // Fallback is cleared for each new transaction; onReceiveFallbackMark() is the only
            // place that sets it back to true.
            cardData.setFallback(false);

            ConverterTransTypeSpire converterTransTypeSpire = new ConverterTransTypeSpire();
            SpireTransactionType spireTransactionType = converterTransTypeSpire.createTransType(transactionComponents.getTransactionType());

            ConverterTransactionComponentsSpire converterTransactionComponentsSpire =
                    new ConverterTransactionComponentsSpire();
            EnterTransactionModeData enterTransactionModeData =
                    converterTransactionComponentsSpire.createTransactionComponents(transactionComponents, readerInfo.getSerialNumber());

            // The amount string is parsed as a long, so a non-numeric amount throws
            // NumberFormatException here. The process type lets a failed contactless read continue
            // as a chip or swiped transaction.
            spireController.startTransaction(enterTransactionModeData, spireTransactionType,
                    Long.parseLong(transactionComponents.getAmount()), SpireProcessType.CONTACTLESS_FAIL_FORWARD_TO_ICC_OR_SWIPED);
        }
    }

    @Override
    public void onTransactionTermination(TransactionTerminationResponseData terminationResponseData) {
        // Because each request clears the other request's handler, only the handler of the latest
        // request receives the termination reason.
        String error = terminationResponseData.getTransactionTerminationReason().getDescription();

        if (cardDataStatusTransactionHandler != null) {
            cardDataStatusTransactionHandler.error(error);
        }
        if (readerInfoStatusTransactionHandler != null) {
            readerInfoStatusTransactionHandler.error(error);
        }

        Log.d(SPIRE_LOG, "onTransactionTermination");
    }

    // Magnetic transactions

    @Override
    public void onReceiveTrackData(GetSwipedTransactionResponseData swipedTransactionResponseData) {
        // The type is set before createObjectForParser() runs, because that method copies
        // cardTransType into the parser data. For a swipe, only the DUKPT serial number and the
        // encrypted track 2 are passed on.
        cardTransType = CardTransType.MAGNETIC_STRIPE;
        Map<BaseEmvTag, String> mapCardData = new HashMap<>();
        mapCardData.put(BaseEmvTag.DukptKeySerialNumber, swipedTransactionResponseData.getDukptKeySerialNumberOrInitialVector());
        mapCardData.put(BaseEmvTag.EncryptedTrack2Data, swipedTransactionResponseData.getEncryptedCardTrack2Data());
        createObjectForParser(mapCardData);
        Log.d(SPIRE_LOG, "onReceiveTrackData");
    }

    @Override
    public void onAmountConfirmed() {
        Log.d(SPIRE_LOG, "onAmountConfirmed");
    }

    // Contact transactions

    @Override
    public void onChipCardInserted() {
        onCardInserted();
    }

    @Override
    public void onWaitingToCompleteSwipedTransaction() {
        // The host is asked to confirm online verification before the swiped transaction is
        // completed.
        cardReaderResponseExternalHandler.confirmOnlineVerification();
        Log.d(SPIRE_LOG, "onWaitingToCompleteSwipedTransaction");
    }

    @Override
    public void onReceiveTransactionAndApplicationData(GetTransactionAndApplicationResponseData responseData) {
        // A chip card is recorded as CONTACT_EMV, and the reader's request is answered with fixed
        // builder values and forceOnline(true).
        cardTransType = CardTransType.CONTACT_EMV;
        ApplicationAndTransactionData applicationAndTransactionData =
                new ApplicationAndTransactionData.Builder("DC4000A800", "0010000000", "DC4004F800",
                true).forceOnline(true).build();
        spireController.sendGetTransactionAndApplicationDataResponse(applicationAndTransactionData);
        Log.d(SPIRE_LOG, "onReceiveTransactionAndApplicationData");
    }

    // Common for all transaction types

    @Override
    public void onReceiveEmvTagsBeforeGoOnline(Map<BaseEmvTag, String> tags) {
        // UNKNOWN at this point means neither a swipe nor a chip insert was reported, so the card
        // was tapped. Chip and swipe transactions keep the type they already have.
        if (cardTransType == CardTransType.UNKNOWN) {
            //actually we have contactless transaction
            cardTransType = CardTransType.CONTACTLESS_EMV;
        }
        createObjectForParser(tags);
        Log.d(SPIRE_LOG, "onReceiveEmvTagsBeforeGoOnline");
    }

    @Override
    public void onReceiveEmvTagsAfterCompleteContactlessPayment(Map<BaseEmvTag, String> tags) {
        // The type is set without a check, since this callback comes only for contactless
        // payments.
        cardTransType = CardTransType.CONTACTLESS_EMV;
        createObjectForParser(tags);
    }

    @Override
    public void onReceiveEmvTagsAfterCompleteContactlessRefund(Map<BaseEmvTag, String> tags) {
        cardTransType = CardTransType.CONTACTLESS_EMV;
        createObjectForParser(tags);
        Log.d(SPIRE_LOG, "onReceiveEmvTagsAfterCompleteContactlessRefund");
    }

    @Override
    public void onCompleteTransaction(SpireCompletionAction spireCompletionAction) {
        // The reader's completion is acknowledged with action 1 before the inherited completion
        // handling runs.
        spireController.completeTransaction(
                new CompleteTransactionData(1));
        completeTransactionData();
    }

    @Override
    public void onDeclineTransaction(SpireCompletionAction spireCompletionAction) {
        spireController.completeTransaction(
                new CompleteTransactionData(1));
        declineTransactionData();
        Log.d(SPIRE_LOG, "onDeclineTransaction");
    }

    @Override
    public void onAdviceRequired(String tlvHexString) {
        // An advice is acknowledged with action 2, and the TLV hex string is then passed on to the
        // inherited handler.
        spireController.completeTransaction(
                new CompleteTransactionData(2)
        );
        adviceRequiredTransactionData(tlvHexString);
        Log.d(SPIRE_LOG, "onAdviceRequired");
    }

    @Override
    public void onReceivePinEnteredEvent() {
        Log.d(SPIRE_LOG, "onReceivePinEnteredEvent");
        // cardData stays null until the first transaction starts, so a PIN event that arrives
        // earlier is ignored.
        if (cardData != null) {
            cardData.setPinEntered(true);
        }
    }

    @Override
    public void onReceivePinEntryByPassedEvent() {
        Log.d(SPIRE_LOG, "onReceivePinEntryByPassedEvent");
    }

    // Online transactions

    @Override
    public void onReceiveOnlinePin(String pinBlock, String ksn) {
        // The PIN block, its KSN and the PIN-entered flag are stored together on the current card
        // data.
        if (cardData != null) {
            cardData.setPinData(pinBlock);
            cardData.setKsn(ksn);
            cardData.setPinEntered(true);
            Log.d(SPIRE_LOG, "onReceiveOnlinePin");
        }
    }

    /**
     * Swiped card: the PIN comes with its own KSN and the track's KSN; the PIN's pair is kept
     */
    @Override
    public void onReceiveOnlinePin(String pinBlock, String ksn, String track2Ksn) {
        onReceiveOnlinePin(pinBlock, ksn);
    }

    @Override
    public void onReceiveFallbackMark() {
        cardData.setFallback(true);
        Log.d(SPIRE_LOG, "onReceiveFallbackMark");
    }

    @Override
    public void onFileUploadStarted() {

    }

    @Override
    public void onFileBlockUploaded(int currentProgress, int total) {

    }

    @Override
    public void onFileUploaded() {

    }

    @Override
    public void onFileUploadAborted(SpireFileUploadResponseResult errorResult) {

    }

    /**
     * The parser data carries the value cardTransType has at call time, so callers set the type
     * before calling this method.
     */
    private void createObjectForParser(Map<BaseEmvTag, String> mapCardData) {
        CardDataMapSpire cardDataMapSpire = new CardDataMapSpire();
        cardDataMapSpire.setCardTransType(cardTransType);
        cardDataMapSpire.setMap(mapCardData);
        setParserData(cardDataMapSpire);
    }

    /**
     * Both status handlers are cleared together, so a new request never inherits either one from
     * an earlier request.
     */
    private void clearCallbacks() {
        cardDataStatusTransactionHandler = null;
        readerInfoStatusTransactionHandler = null;
    }
}
