/*
 * Drives one card read on an audio-jack EmvSwipeController reader and maps its listener callbacks
 * onto the base CardReader steps. readCard stores the transaction, converts it for the reader and
 * starts checkCard. The reader then calls back through EmvSwipeListener, which sends chip cards
 * into the reader's EMV flow and passes stripe data straight to setParserData. During the EMV flow
 * the reader asks for the amount, time and application choice, then hands over its online TLV and
 * waits for setOnlineVerificationResult before it reports the final result. readCard and the
 * callbacks share transactionComponents, transactionData and cardData, so readCard must run before
 * the reader starts calling back.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import com.bbpos.emvswipe.EmvSwipeController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardDataRed;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoRed;
import ru.fenvavo.cardreaderlib.readers.allreader.build.tlv.BuildTlvRed;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction.ConverterTransactionComponentsRed;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.verification.ConverterVerificationComponentsRed;
import ru.fenvavo.redlib.data.TransactionData;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

/**
 * Ридер CCT "Red" (BBPOS EMV Swipe, аудиоразъем): чип и магнитная полоса, без PIN-клавиатуры.
 * Чиповая транзакция идет в ридере до онлайн-запроса; ответ хоста возвращается в ридер,
 * результат ридера завершает операцию
 */
public class CardReaderRed extends CardReader {

    /**
     * Error text for a card check that found neither a chip nor a magnetic stripe.
     */
    private static final String cardNotReadError = "Карта не прочитана";
    /**
     * Prefix for reader errors; the string form of the EmvSwipeController.Error value is appended
     * to it.
     */
    private static final String readerError = "Ошибка ридера: ";

    /**
     * Set by newInstance, not by the constructor, because its listener is an inner class that
     * needs this instance.
     */
    private EmvSwipeController emvSwipeController;
    /**
     * Reader-side form of the current transaction; built in readCard and read by the amount,
     * currency and type callbacks.
     */
    private TransactionData transactionData;
    /**
     * Kept for the currency exponent, which amountForReader takes from here rather than from
     * transactionData.
     */
    private TransactionComponents transactionComponents;
    /**
     * Set by getCardReaderInformation and cleared after the first device info is delivered, so
     * each request gets a single answer.
     */
    private ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler;
    /**
     * Labels the reader offered for application selection; null until the reader first asks. Their
     * positions are the indexes the reader expects back.
     */
    private ArrayList<String> applicationLabels;

    /**
     * Private, so instances come only from newInstance, which also wires the controller; pinPad
     * false marks a reader without PIN entry.
     */
    private CardReaderRed(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
        buildTlv = new BuildTlvRed();
        pinPad = false;
    }

    public static CardReaderRed newInstance(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        CardReaderRed cardReaderRed = new CardReaderRed(context, cardReaderConnectionHandler);
        // The listener is created through the new instance, so its callbacks reach this reader's
        // fields and base methods.
        cardReaderRed.emvSwipeController = new EmvSwipeController(context, cardReaderRed.new EmvSwipeListener());
        return cardReaderRed;
    }

    @Override
    public void connect() {
        super.connect();
        // The reader is found over the audio channel, so audio must start before onDevicePlugged
        // or onNoDeviceDetected can fire.
        emvSwipeController.startAudio();
    }

    @Override
    public void disconnect() {
        // Audio is stopped only when the base class reports a connection; otherwise the call does
        // nothing.
        if (statusConnect) {
            emvSwipeController.stopAudio();
        }
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        this.readerInfoStatusTransactionHandler = readerInfoStatusTransactionHandler;
        // Each request gets a fresh ReaderInfoRed, which is filled in onReturnDeviceInfo when the
        // reader answers.
        readerInfo = new ReaderInfoRed();
        emvSwipeController.getDeviceInfo();
    }

    @Override
    public void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler responseHandlerExternal,
                         CardReaderProgressHandler progressHandler, CardDataStatusTransactionHandler readerStatusTransactionHandler) {
        // Base setup runs first. The fields below must be set before checkCard, because the
        // reader's callbacks read them.
        super.readCard(transactionComponents, responseHandlerExternal, progressHandler, readerStatusTransactionHandler);
        this.transactionComponents = transactionComponents;
        transactionData = new ConverterTransactionComponentsRed().createTransactionComponents(transactionComponents);
        cardData = new CardDataRed();
        // Each read starts as a non-fallback read on a new CardDataRed.
        cardData.setFallback(false);
        emvSwipeController.checkCard();
    }

    @Override
    public void selectedApplicationIdentifier(String applicationId) {
        // Maps the chosen label back to its position in the list the reader sent. An unknown
        // label, or a call before the reader asked, is ignored; with duplicate labels the first
        // position is used.
        if (applicationLabels != null && applicationLabels.indexOf(applicationId) >= 0) {
            emvSwipeController.selectApplication(applicationLabels.indexOf(applicationId));
        }
    }

    /**
     * There is no PIN pad: the host's answer to the parser goes straight on to the online request
     */
    @Override
    public void setCardDataProcessResultWithAdditionalSettings(ParserComponents parserComponents) {
        super.setCardDataProcessResultWithAdditionalSettings(parserComponents);
        onlineVerificationResult(null, true);
    }

    @Override
    public void setOnlineVerificationResult(VerificationComponents verificationComponents) {
        // Converts the host's answer to the reader's form and sends it back; the reader then
        // finishes the EMV flow and answers in onReturnTransactionResult.
        emvSwipeController.sendOnlineProcessResult(new ConverterVerificationComponentsRed().createPaymentComponents(verificationComponents));
    }

    @Override
    public void completeTransaction(boolean abort) {
        // Both an abort and a normal end reset the controller, so the next readCard starts from a
        // fresh reader state.
        emvSwipeController.resetEmvSwipeController();
    }

    /**
     * The reader takes the amount in major units with a point, e.g. "15.00"
     */
    private String amountForReader() {
        // Trace: amount 1500 with exponent "2" gives 15.00, printed as "15.00"; exponent "0" gives
        // "1500"; a missing exponent counts as 2. A non-numeric exponent throws
        // NumberFormatException.
        String exponent = transactionComponents.getCurrencyExponent();
        return new BigDecimal(transactionData.getAmount())
                .movePointLeft(exponent == null ? 2 : Integer.parseInt(exponent)).toPlainString();
    }

    /**
     * Turns the reader's TLV string into a tag map for setParserData; a parse failure or a null
     * result gives an empty map instead of an exception.
     */
    private Hashtable<String, String> tagsOf(String tlv) {
        Hashtable<String, String> tags = new Hashtable<>();
        try {
            Map<String, String> parsed = TagUtils.parseTags(tlv);
            if (parsed != null) {
                // Hashtable rejects null keys and values. Such an entry throws here, and the catch
                // returns whatever was copied before it.
                tags.putAll(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    /**
     * The reader sends these callbacks. Each one either moves the read to its next step through
     * the base class or answers the reader directly.
     */
    private class EmvSwipeListener implements EmvSwipeController.EmvSwipeControllerListener {

        @Override
        public void onDevicePlugged() {
            onReaderConnected();
        }

        @Override
        public void onDeviceUnplugged() {
            onReaderDisconnected();
        }

        @Override
        public void onNoDeviceDetected() {
            onReaderError();
        }

        @Override
        public void onError(EmvSwipeController.Error error) {
            // Reported only while a card read has set the handler; otherwise the error is dropped.
            if (cardDataStatusTransactionHandler != null) {
                cardDataStatusTransactionHandler.error(readerError + error);
            }
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData) {
            if (readerInfoStatusTransactionHandler != null) {
                // Fills readerInfo from the reader's key-value info before handing it over.
                readerInfo.createReaderVersion(deviceInfoData);
                readerInfo.createKsn(deviceInfoData);
                readerInfo.createSerialNumber(deviceInfoData);
                readerInfoStatusTransactionHandler.success(readerInfo);
                // Cleared so that a later unrequested device info is not delivered to an old
                // handler.
                readerInfoStatusTransactionHandler = null;
            }
        }

        @Override
        public void onWaitingForCard() {
            onPleaseInsertCard();
        }

        @Override
        public void onReturnCheckCardResult(EmvSwipeController.CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
            // A chip card stays in the reader: the EMV flow starts there and later asks for the
            // amount, the application and online processing.
            if (checkCardResult == EmvSwipeController.CheckCardResult.ICC) {
                cardData.setCardType(CardTransType.CONTACT_EMV);
                onCardInserted();
                emvSwipeController.startEmv(EmvSwipeController.EmvOption.START);
            } else if (checkCardResult == EmvSwipeController.CheckCardResult.MCR
                    || checkCardResult == EmvSwipeController.CheckCardResult.TRACK2_ONLY) {
                cardData.setCardType(CardTransType.MAGNETIC_STRIPE);
                // Stripe data needs no EMV step, so the reader's decoded fields go to the parser
                // as they are.
                setParserData(decodeData);
            } else if (cardDataStatusTransactionHandler != null) {
                cardDataStatusTransactionHandler.error(cardNotReadError);
            }
        }

        @Override
        public void onRequestSelectApplication(ArrayList<String> appList) {
            // Stored before the list is shown, so the user's pick can be mapped back in
            // selectedApplicationIdentifier.
            applicationLabels = appList;
            viewApplicationIdentifierOfList(appList);
        }

        @Override
        public void onRequestSetAmount() {
            // Needs readCard to have set transactionData and transactionComponents; the amount
            // goes in major units, see amountForReader.
            emvSwipeController.setAmount(amountForReader(), "", transactionData.getCurrencyCode(), transactionData.getTransactionType());
        }

        @Override
        public void onRequestOnlineProcess(String tlv) {
            // Hands the reader's online TLV to the parser as tags; the reader then waits for
            // sendOnlineProcessResult from setOnlineVerificationResult.
            setParserData(tagsOf(tlv));
        }

        @Override
        public void onReturnTransactionResult(EmvSwipeController.TransactionResult transactionResult) {
            // Only APPROVED completes the transaction; every other result declines it.
            if (transactionResult == EmvSwipeController.TransactionResult.APPROVED) {
                completeTransactionData();
            } else {
                declineTransactionData();
            }
        }

        @Override
        public void onRequestTerminalTime() {
            // Twelve digits: two-digit year, month, day, hour from 00 to 23, minute and second, in
            // the phone's default time zone.
            emvSwipeController.sendTerminalTime(new java.text.SimpleDateFormat("yyMMddHHmmss").format(new java.util.Date()));
        }

        @Override
        public void onRequestCheckServerConnectivity() {
            // Always reports the server as reachable; connectivity is not checked here.
            emvSwipeController.sendServerConnectivity(true);
        }

        @Override
        public void onRequestFinalConfirm() {
            // Always confirms, without asking the cardholder.
            emvSwipeController.sendFinalConfirmResult(true);
        }

        @Override
        public void onRequestPinEntry() {
            // The reader has no PIN pad (pinPad is false), so every PIN request is cancelled.
            emvSwipeController.cancelPinEntry();
        }

        /**
         * This and the following callbacks are required by the listener interface and do nothing
         * for this reader.
         */
        @Override
        public void onBatteryLow(EmvSwipeController.BatteryStatus batteryStatus) {
        }

        @Override
        public void onDeviceHere(boolean isDeviceHere) {
        }

        @Override
        public void onPowerDown() {
        }

        @Override
        public void onRequestAdviceProcess(String tlv) {
        }

        @Override
        public void onRequestClearDisplay() {
        }

        @Override
        public void onRequestDisplayText(EmvSwipeController.DisplayText displayText) {
        }

        @Override
        public void onReturnApduResult(boolean isSuccess, String apdu, int apduLength) {
        }

        @Override
        public void onReturnBatchData(String tlv) {
        }

        @Override
        public void onRequestReferProcess(String pan) {
        }

        @Override
        public void onReturnEmvCardDataResult(boolean isSuccess, String tlv) {
        }

        @Override
        public void onReturnApduResultWithPkcs7Padding(boolean isSuccess, String apdu) {
        }

        @Override
        public void onReturnKsn(Hashtable<String, String> ksn) {
        }

        @Override
        public void onReturnNfcDataResult(boolean isSuccess, String data, int dataLength) {
        }

        @Override
        public void onReturnPowerOffIccResult(boolean isSuccess) {
        }

        @Override
        public void onReturnPowerOffNfcResult(boolean isSuccess) {
        }

        @Override
        public void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength) {
        }

        @Override
        public void onReturnPowerOnNfcResult(boolean isSuccess, String data, int dataLength) {
        }

        @Override
        public void onReturnReversalData(String tlv) {
        }

        @Override
        public void onReturnStartEmvResult(EmvSwipeController.StartEmvResult result, String ksn) {
        }

        @Override
        public void onReturnTransactionLog(String tlv) {
        }
    }
}
