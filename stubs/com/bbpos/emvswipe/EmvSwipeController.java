// Stand-in for the BBPOS EMV Swipe SDK (not on Maven Central) and its audio-jack reader: a plain
// device, not the vendor's firmware. Plugged in, it tells its version, serial and KSN, reads the
// card presented to it (standin.Card: chip or stripe, it has no contactless antenna and no PIN
// pad), has the application chosen where the card has several, hands the chip data for the
// online request and approves or declines as the host's answer (tag 8A) says. Events come on the
// main thread.
package com.bbpos.emvswipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import standin.Card;
import standin.Tlv;

public class EmvSwipeController {

    public enum BatteryStatus { LOW, CRITICALLY_LOW }

    public enum CheckCardResult { NONE, ICC, NOT_ICC, BAD_SWIPE, MCR, TRACK2_ONLY }

    public enum DisplayText {
        AMOUNT, AMOUNT_OK_OR_NOT, APPROVED, CALL_YOUR_BANK, CANCEL_OR_ENTER, CAPK_LOADING_FAILED, CARD_ERROR,
        DECLINED, ENTER_AMOUNT, ENTER_PIN, INCORRECT_PIN, INSERT_CARD, LAST_PIN_TRY, NOT_ACCEPTED, ONLINE_REQUIRED,
        PIN_OK, PLEASE_WAIT, PRESENT_ONLY_ONE_CARD, PROCESSING, PROCESSING_ERROR, REFER_TO_YOUR_PAYMENT_DEVICE,
        REMOVE_CARD, TRANSACTION_TERMINATED, TRY_AGAIN, TRY_ANOTHER_INTERFACE, USE_CHIP_READER, USE_MAG_STRIPE,
        WELCOME
    }

    public enum EmvOption { START }

    public enum Error {
        CASHBACK_NOT_SUPPORTED, CMD_NOT_AVAILABLE, COMM_ERROR, CRC_ERROR, DEVICE_BUSY, DEVICE_RESET, INPUT_INVALID,
        INPUT_INVALID_FORMAT, INPUT_OUT_OF_RANGE, INPUT_ZERO_VALUES, TIMEOUT, UNKNOWN
    }

    public enum StartEmvResult { SUCCESS, FAIL }

    public enum TransactionResult { APPROVED, DECLINED, TERMINATED, CARD_BLOCKED_OR_NO_EMV_APPS }

    public enum TransactionType { GOODS, PAYMENT, REFUND }

    public interface EmvSwipeControllerListener {
        void onBatteryLow(BatteryStatus batteryStatus);

        void onDeviceHere(boolean isDeviceHere);

        void onDevicePlugged();

        void onDeviceUnplugged();

        void onError(Error error);

        void onNoDeviceDetected();

        void onPowerDown();

        void onRequestAdviceProcess(String tlv);

        void onRequestCheckServerConnectivity();

        void onRequestClearDisplay();

        void onRequestDisplayText(DisplayText displayText);

        void onRequestFinalConfirm();

        void onRequestOnlineProcess(String tlv);

        void onReturnApduResult(boolean isSuccess, String apdu, int apduLength);

        void onReturnBatchData(String tlv);

        void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData);

        void onRequestPinEntry();

        void onRequestReferProcess(String pan);

        void onRequestSelectApplication(ArrayList<String> appList);

        void onRequestSetAmount();

        void onRequestTerminalTime();

        void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData);

        void onReturnEmvCardDataResult(boolean isSuccess, String tlv);

        void onReturnApduResultWithPkcs7Padding(boolean isSuccess, String apdu);

        void onReturnKsn(Hashtable<String, String> ksn);

        void onReturnNfcDataResult(boolean isSuccess, String data, int dataLength);

        void onReturnPowerOffIccResult(boolean isSuccess);

        void onReturnPowerOffNfcResult(boolean isSuccess);

        void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength);

        void onReturnPowerOnNfcResult(boolean isSuccess, String data, int dataLength);

        void onReturnReversalData(String tlv);

        void onReturnStartEmvResult(StartEmvResult result, String ksn);

        void onReturnTransactionLog(String tlv);

        void onReturnTransactionResult(TransactionResult transactionResult);

        void onWaitingForCard();
    }

    /**
     * The serial is drawn at random once per process, so the serial and the middle of every KSN
     * change on each run, unlike a real reader, whose serial is fixed.
     */
    private static final String SERIAL = "EMVSWIPE" + String.format("%06d", new SecureRandom().nextInt(1000000));

    private final EmvSwipeControllerListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private boolean plugged;
    private int ksnCounter;

    // the transaction in progress
    private Card card;
    private final List<String> applications = new ArrayList<>();
    private String aid;
    private String amount;
    private String currencyCode;
    private TransactionType transactionType;
    private String arqc;

    public EmvSwipeController(Context context, EmvSwipeControllerListener listener) {
        this.listener = listener;
    }

    public void startAudio() {
        plugged = true;
        post(listener::onDevicePlugged);
    }

    public void stopAudio() {
        if (plugged) {
            plugged = false;
            post(listener::onDeviceUnplugged);
        }
    }

    public void resetEmvSwipeController() {
        card = null;
        arqc = null;
    }

    public void getDeviceInfo() {
        if (!plugged) {
            post(listener::onNoDeviceDetected);
            return;
        }
        final Hashtable<String, String> info = new Hashtable<>();
        info.put("bootloaderVersion", "1.00");
        info.put("firmwareVersion", "2.01");
        info.put("hardwareVersion", "EMV Swipe 1");
        info.put("isCharging", "false");
        info.put("batteryPercentage", "80");
        info.put("emvKsn", ksn());
        info.put("trackKsn", ksn());
        info.put("serialNumber", SERIAL);
        post(() -> listener.onReturnDeviceInfo(info));
    }

    public void getKsn() {
        final Hashtable<String, String> ksn = new Hashtable<>();
        ksn.put("emvKsn", ksn());
        ksn.put("trackKsn", ksn());
        post(() -> listener.onReturnKsn(ksn));
    }

    /** Waits for a card: reads a swiped stripe at once, reports an inserted chip. */
    public void checkCard() {
        post(listener::onWaitingForCard);
        ksnCounter++;
        card = Card.presented();
        arqc = null;
        if (card == null || card.entry == Card.Entry.CONTACTLESS) {
            card = null;
            post(() -> listener.onReturnCheckCardResult(CheckCardResult.NONE, null));
        } else if (card.entry == Card.Entry.CHIP) {
            post(() -> listener.onReturnCheckCardResult(CheckCardResult.ICC, null));
        } else {
            final Hashtable<String, String> decodeData = new Hashtable<>();
            String track2 = card.track2();
            decodeData.put("formatID", "38");
            decodeData.put("maskedPAN", card.pan.substring(0, 6) + "******" + card.pan.substring(card.pan.length() - 4));
            decodeData.put("expiryDate", card.expiry);
            decodeData.put("cardholderName", card.holder);
            decodeData.put("serviceCode", card.serviceCode());
            decodeData.put("ksn", ksn());
            decodeData.put("track2Length", String.valueOf(track2.length()));
            decodeData.put("encTrack2", Card.encipher(track2, ksn()));
            post(() -> listener.onReturnCheckCardResult(CheckCardResult.MCR, decodeData));
        }
    }

    /** Starts the chip transaction: application selection where the card has several, then the amount. */
    public void startEmv(EmvOption option) {
        if (card == null || card.entry != Card.Entry.CHIP) {
            post(() -> listener.onError(Error.CMD_NOT_AVAILABLE));
            return;
        }
        applications.clear();
        applications.addAll(card.applications.keySet());
        post(() -> listener.onReturnStartEmvResult(StartEmvResult.SUCCESS, ksn()));
        if (applications.isEmpty()) {
            // A chip with no application that the reader supports: the card may only be swiped.
            card = null;
            post(() -> listener.onReturnTransactionResult(TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS));
        } else if (applications.size() > 1) {
            final ArrayList<String> labels = new ArrayList<>(card.applications.values());
            post(() -> listener.onRequestSelectApplication(labels));
        } else {
            selectApplication(0);
        }
    }

    public void selectApplication(int index) {
        if (card == null || index < 0 || index >= applications.size()) {
            post(() -> listener.onError(Error.INPUT_OUT_OF_RANGE));
            return;
        }
        aid = applications.get(index);
        post(listener::onRequestSetAmount);
    }

    /** amount in major units with a point ("15.00"); goes to the card in minor units. */
    public void setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType) {
        if (card == null || amount == null || !amount.matches("\\d+(\\.\\d+)?")) {
            post(() -> listener.onError(Error.INPUT_INVALID_FORMAT));
            return;
        }
        this.amount = amount.replace(".", "");
        this.currencyCode = currencyCode;
        this.transactionType = transactionType;
        arqc = card.generateAc(this.amount + "|" + currencyCode + "|" + transactionType);
        final String tlv = onlineTlv();
        post(() -> listener.onRequestOnlineProcess(tlv));
    }

    /**
     * These four bodies are empty and ignore their arguments, because this stub never raises the
     * requests they answer; on the real reader such answers carry its transaction on.
     */
    public void sendTerminalTime(String terminalTime) {
    }

    public void sendServerConnectivity(boolean isConnected) {
    }

    public void sendFinalConfirmResult(boolean isConfirmed) {
    }

    public void cancelPinEntry() {
    }

    public void getEmvCardData() {
        if (card == null || card.entry != Card.Entry.CHIP) {
            post(() -> listener.onReturnEmvCardDataResult(false, null));
            return;
        }
        // Read outside a transaction: the records of the card's first application.
        aid = card.applications.keySet().iterator().next();
        final String tlv = Tlv.build(card.chipTags(aid));
        post(() -> listener.onReturnEmvCardDataResult(true, tlv));
    }

    /** The host's answer: TC and APPROVED when 8A is "00", AAC and DECLINED otherwise. */
    public void sendOnlineProcessResult(String tlv) {
        if (card == null || arqc == null) {
            post(() -> listener.onError(Error.CMD_NOT_AVAILABLE));
            return;
        }
        String responseCode = tlv == null ? null : Tlv.valueOf(tlv, "8A");
        String cid = Card.cryptogramInformation(responseCode);
        Map<String, String> batch = card.chipTags(aid);
        batch.put("9F27", cid);
        batch.put("9F26", card.generateAc(amount + "|" + responseCode));
        batch.put("8A", responseCode == null ? "" : responseCode);
        final String batchTlv = Tlv.build(batch);
        final TransactionResult result = "40".equals(cid) ? TransactionResult.APPROVED : TransactionResult.DECLINED;
        card = null;
        arqc = null;
        post(() -> {
            listener.onReturnBatchData(batchTlv);
            listener.onReturnTransactionResult(result);
        });
    }

    private String ksn() {
        return "FFFF" + SERIAL.substring(SERIAL.length() - 6) + String.format("%010X", ksnCounter);
    }

    private String onlineTlv() {
        Map<String, String> tags = Tlv.online(card, aid, arqc, amount, currencyCode, transactionType == TransactionType.REFUND ? "20" : "00", random);
        tags.put("C0", ksn());
        return Tlv.build(tags);
    }

    private void post(Runnable event) {
        mainThread.post(event);
    }
}
