/*
 * Stand-in for the BBPOS WisePad SDK (not on Maven Central) and its Bluetooth reader with a PIN
 * pad: a plain device, not the vendor's firmware. Connected over Bluetooth, it tells its version,
 * serial, battery and KSNs, reads the card presented to it (standin.Card: a chip card, or a
 * swiped stripe), has the application chosen where the card has several, takes the PIN on its
 * own keypad where the card has one, hands the chip data for the online request and approves or
 * declines as the host's answer (tag 8A) says. A chip without applications ends as
 * CARD_BLOCKED_OR_NO_EMV_APPS. Events come on the main thread.
 */
package com.bbpos.wisepad;

import android.bluetooth.BluetoothDevice;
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

public class WisePadController {

    public enum BatteryStatus { LOW, CRITICALLY_LOW }

    public enum CheckCardResult { NONE, ICC, NOT_ICC, BAD_SWIPE, MCR, TRACK2_ONLY }

    public enum CurrencyCharacter { DOLLAR, RUBLE }

    public enum DisplayText { APPROVED, DECLINED, ENTER_PIN, PIN_OK, INCORRECT_PIN, PLEASE_WAIT, PROCESSING, REMOVE_CARD }

    public enum EmvOption { START }

    public enum Error { CMD_NOT_AVAILABLE, INPUT_INVALID_FORMAT, INPUT_OUT_OF_RANGE, TIMEOUT, UNKNOWN }

    public enum PhoneEntryResult { ENTERED, TIMEOUT, CANCEL }

    public enum PinEntryResult { ENTERED, BYPASS, CANCEL, TIMEOUT, KEY_ERROR, NO_PIN }

    public enum PrinterResult { SUCCESS, NO_PAPER }

    public enum StartEmvResult { SUCCESS, FAIL }

    public enum TransactionResult { APPROVED, DECLINED, TERMINATED, CANCEL, CARD_BLOCKED_OR_NO_EMV_APPS }

    public enum TransactionType { GOODS, CASHBACK }

    public interface WisePadControllerListener {
        void onRequestOnlineProcess(String tlv);

        void onReturnBatchData(String tlv);

        void onRequestTerminalTime();

        void onBatteryLow(BatteryStatus batteryStatus);

        void onAudioDeviceNotFound();

        void onRequestSelectApplication(ArrayList<String> appList);

        void onRequestPinEntry();

        void onRequestFinalConfirm();

        void onRequestCheckServerConnectivity();

        void onRequestAdviceProcess(String tlv);

        void onRequestReferProcess(String pan);

        void onRequestPrinterData(int index, boolean isReprint);

        void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData);

        void onReturnEncryptDataResult(String encryptedData, String ksn);

        void onBTv4Connected();

        void onReturnTransactionLog(String tlv);

        void onReturnDisableInputAmountResult(boolean isSuccess);

        void onReturnPrinterResult(PrinterResult printerResult);

        void onError(Error error);

        void onWaitingForCard();

        void onPrinterOperataionEnd();

        void onReturnCancelCheckCardResult(boolean isSuccess);

        void onBTv2Connected(BluetoothDevice bluetoothDevice);

        void onBTv2Detected();

        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String phoneNumber);

        void onReturnStartEmvResult(StartEmvResult startEmvResult, String ksn);

        void onReturnReversalData(String tlv);

        void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData);

        void onReturnTransactionResult(TransactionResult transactionResult);

        void onRequestDisplayText(DisplayText displayText);

        void onReturnEnableInputAmountResult(boolean isSuccess);

        void onBTv4DeviceListRefresh(List<BluetoothDevice> foundDevices);

        void onBTv4ScanStopped();

        void onBTv4ScanTimeout();

        void onDeviceUnplugged();

        void onReturnEmvCardDataResult(boolean isSuccess, String tlv);

        void onBTv2DeviceNotFound();

        void onRequestInsertCard();

        void onBTv2Disconnected();

        void onBTv4Disconnected();

        void onRequestSetAmount();

        void onRequestClearDisplay();

        void onReturnPinEntryResult(PinEntryResult pinEntryResult, String epb, String ksn);

        void onDevicePlugged();

        void onReturnAmountConfirmResult(boolean isAccepted);

        void onReturnAmount(String amount, String cashbackAmount);
    }

    /**
     * Every stub device reports this same serial, so KSNs from different stub readers differ only
     * by their counter, unlike real readers, each of which has its own serial.
     */
    private static final String SERIAL = "WP00000000417";

    private final WisePadControllerListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private BluetoothDevice device;
    private int ksnCounter;

    // the transaction in progress
    private Card card;
    private final List<String> applications = new ArrayList<>();
    private String aid;
    private String amount;
    private String currencyCode;
    private TransactionType transactionType;
    private String pinBlock;
    private boolean confirmed;
    private String arqc;

    public WisePadController(Context context, WisePadControllerListener listener) {
        this.listener = listener;
    }

    /**
     * No Bluetooth link is opened and connection always succeeds, unlike the SDK, which connects
     * over Bluetooth; a null device is accepted here but then counts as not connected.
     */
    public void startBTv2(final BluetoothDevice bluetoothDevice) {
        device = bluetoothDevice;
        post(() -> listener.onBTv2Connected(bluetoothDevice));
    }

    public void stopBTv2() {
        if (device != null) {
            device = null;
            card = null;
            post(listener::onBTv2Disconnected);
        }
    }

    public void getDeviceInfo() {
        if (device == null) {
            post(listener::onBTv2DeviceNotFound);
            return;
        }
        final Hashtable<String, String> info = new Hashtable<>();
        info.put("bootloaderVersion", "1.00");
        info.put("firmwareVersion", "3.02");
        info.put("hardwareVersion", "WisePad 1");
        info.put("isCharging", "false");
        info.put("batteryPercentage", "80");
        info.put("emvKsn", ksn());
        info.put("trackKsn", ksn());
        info.put("pinKsn", ksn());
        info.put("serialNumber", SERIAL);
        post(() -> listener.onReturnDeviceInfo(info));
    }

    /** Waits for a card: reads a swiped stripe at once, reports an inserted chip. */
    public void checkCard() {
        if (device == null) {
            post(listener::onBTv2DeviceNotFound);
            return;
        }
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

    public void cancelCheckCard() {
        card = null;
        arqc = null;
        post(() -> listener.onReturnCancelCheckCardResult(true));
    }

    /** Starts the chip transaction: application selection where the card has several, then the amount. */
    public void startEmv(EmvOption option) {
        if (card == null || card.entry != Card.Entry.CHIP) {
            post(() -> listener.onError(Error.CMD_NOT_AVAILABLE));
            return;
        }
        post(() -> listener.onReturnStartEmvResult(StartEmvResult.SUCCESS, ksn()));
        if (card.applications.isEmpty()) {
            finish(TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS);
            return;
        }
        applications.clear();
        applications.addAll(card.applications.keySet());
        if (applications.size() > 1) {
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

    /**
     * amount in major units with a point ("15.00"); the cardholder confirms it on the device and
     * types the PIN where the card has one, then the device asks for the final confirmation.
     */
    public void setAmount(String amount, String cashbackAmount, String currencyCode,
                          TransactionType transactionType, CurrencyCharacter[] currencyCharacters) {
        if (card == null || amount == null || !amount.matches("\\d+(\\.\\d+)?")) {
            post(() -> listener.onError(Error.INPUT_INVALID_FORMAT));
            return;
        }
        this.amount = amount.replace(".", "");
        this.currencyCode = currencyCode;
        this.transactionType = transactionType;
        post(() -> listener.onReturnAmountConfirmResult(true));
        // onRequestPinEntry is posted, but the card's own PIN is entered at once with no keypad
        // input, whereas the real device waits for the cardholder to type it.
        if (card.pin != null) {
            post(listener::onRequestPinEntry);
            pinBlock = card.pinBlock(card.pin, ksn());
            final String epb = pinBlock;
            post(() -> listener.onReturnPinEntryResult(PinEntryResult.ENTERED, epb, ksn()));
        } else {
            pinBlock = null;
            post(() -> listener.onReturnPinEntryResult(PinEntryResult.NO_PIN, null, null));
        }
        confirmed = false;
        post(listener::onRequestFinalConfirm);
    }

    public void sendFinalConfirmResult(boolean isConfirmed) {
        if (card == null) {
            return;
        }
        if (!isConfirmed) {
            finish(TransactionResult.CANCEL);
            return;
        }
        confirmed = true;
        post(listener::onRequestCheckServerConnectivity);
    }

    public void sendServerConnectivity(boolean isConnected) {
        if (card == null || !confirmed) {
            return;
        }
        if (!isConnected) {
            finish(TransactionResult.DECLINED);
            return;
        }
        arqc = card.generateAc(amount + "|" + currencyCode + "|" + transactionType);
        final String tlv = onlineTlv();
        post(() -> listener.onRequestOnlineProcess(tlv));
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
        post(() -> listener.onReturnBatchData(batchTlv));
        finish("40".equals(cid) ? TransactionResult.APPROVED : TransactionResult.DECLINED);
    }

    private void finish(final TransactionResult result) {
        card = null;
        arqc = null;
        post(() -> listener.onReturnTransactionResult(result));
    }

    private String ksn() {
        return "FFFF" + SERIAL.substring(SERIAL.length() - 6) + String.format("%010X", ksnCounter);
    }

    private String onlineTlv() {
        Map<String, String> tags = Tlv.online(card, aid, arqc, amount, currencyCode, transactionType == TransactionType.CASHBACK ? "09" : "00", random);
        if (pinBlock != null) {
            tags.put("99", pinBlock);
        }
        tags.put("C0", ksn());
        return Tlv.build(tags);
    }

    private void post(Runnable event) {
        mainThread.post(event);
    }
}
