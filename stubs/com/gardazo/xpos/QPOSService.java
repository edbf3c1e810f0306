/*
 * Stand-in for the QPOS SDK (not on Maven Central) and its Bluetooth reader with a PIN pad: a
 * plain device, not the vendor's firmware. Connected by its MAC address, it tells its id, reads
 * the card presented to it (standin.Card: a chip card, or a swiped stripe), asks the amount
 * during a trade, takes the PIN on its own keypad where the card has one, hands the chip data for
 * the online request and approves or declines as the host's answer (tag 8A) says. A chip without
 * applications ends as CARD_BLOCKED_OR_NO_EMV_APPS. Events come through the handler given to
 * initListener.
 */
package com.gardazo.xpos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import standin.Card;
import standin.Tlv;

public class QPOSService {

    public enum CommunicationMode { BLUETOOTH_VER2 }

    public enum DoTradeResult { NONE, ICC, MCR, BAD_SWIPE, NO_RESPONSE }

    public enum EmvOption { START }

    public enum TransactionType { GOODS, CASHBACK }

    public enum TransactionResult { APPROVED, DECLINED, TERMINATED, CANCEL, CARD_BLOCKED_OR_NO_EMV_APPS }

    public enum Display { PLEASE_WAIT, INPUT_PIN_ING, PIN_OK, REMOVE_CARD, PROCESSING }

    public enum Error { TIMEOUT, CMD_NOT_AVAILABLE, INPUT_INVALID, UNKNOWN }

    public enum UpdateInformationResult { UPDATE_SUCCESS, UPDATE_FAIL }

    public interface QPOSServiceListener {
        void onRequestWaitingUser();

        void onReturnApduResult(boolean isSuccess, String apdu, int apduLen);

        void onRequestTime();

        void onRequestFinalConfirm();

        void onRequestDisplay(Display displayMsg);

        void onRequestQposConnected();

        void onRequestQposDisconnected();

        void onRequestNoQposDetected();

        void onError(Error errorState);

        void onRequestSetAmount();

        void onRequestIsServerConnected();

        void onRequestOnlineProcess(String tlv);

        void onRequestTransactionResult(TransactionResult transactionResult);

        void onReturnReversalData(String tlv);

        void onRequestBatchData(String tlv);

        void onReturnGetPinResult(Hashtable<String, String> result);

        void onRequestTransactionLog(String tlv);

        void onQposIdResult(Hashtable<String, String> posIdTable);

        void onRequestSelectEmvApp(ArrayList<String> appList);

        void onQposInfoResult(Hashtable<String, String> posInfoData);

        void onRequestCalculateMac(String calMac);

        void onRequestSignatureResult(byte[] signature);

        void onReturnCustomConfigResult(boolean isSuccess, String result);

        void onRequestUpdateWorkKeyResult(UpdateInformationResult result);

        void onRequestSetPin();

        void onReturnPowerOffIccResult(boolean isSuccess);

        void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLen);

        void onReturnSetSleepTimeResult(boolean isSuccess);

        void onGetCardNoResult(String cardNo);

        void onDoTradeResult(DoTradeResult result, Hashtable<String, String> decodeData);
    }

    private enum Step { IDLE, AMOUNT, TIME, SERVER, ONLINE }

    private final SecureRandom random = new SecureRandom();
    private Handler handler = new Handler(Looper.getMainLooper());
    private QPOSServiceListener listener;
    private String address;
    private int ksnCounter;

    // the trade in progress
    private Step step = Step.IDLE;
    private Card card;
    private String aid;
    private String amount = "0";
    private String currencyCode = "0643";
    private TransactionType transactionType = TransactionType.GOODS;
    private String pinBlock;
    private String arqc;

    private QPOSService() {
    }

    public static QPOSService getInstance(CommunicationMode mode) {
        return new QPOSService();
    }

    public void setConext(Context context) {
    }

    public void initListener(Handler handler, QPOSServiceListener listener) {
        this.handler = handler != null ? handler : this.handler;
        this.listener = listener;
    }

    /**
     * Any non-empty string counts as connected and no Bluetooth link is opened, unlike the SDK,
     * which connects to the reader at that MAC address.
     */
    public void connectBT(String mac) {
        if (mac == null || mac.isEmpty()) {
            post(() -> listener.onRequestNoQposDetected());
            return;
        }
        address = mac;
        post(() -> listener.onRequestQposConnected());
    }

    public void disconnectBT() {
        if (address != null) {
            address = null;
            step = Step.IDLE;
            post(() -> listener.onRequestQposDisconnected());
        }
    }

    public void getQposId() {
        if (!connected()) {
            return;
        }
        final Hashtable<String, String> id = new Hashtable<>();
        id.put("posId", posId());
        id.put("psamId", posId());
        post(() -> listener.onQposIdResult(id));
    }

    /** Reads the card without an amount. */
    public void doCheckCard() {
        trade(false);
    }

    /** Reads the card for a trade: the amount is asked first. */
    public void doTrade() {
        trade(true);
    }

    public void setAmountIcon(String icon) {
    }

    /** amount in minor units ("1250") or with a point ("12.50"); empty for a card read only. */
    public void setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType) {
        String digits = amount == null ? "" : amount.replace(".", "");
        if (!digits.matches("\\d*")) {
            post(() -> listener.onError(Error.INPUT_INVALID));
            return;
        }
        this.amount = digits.isEmpty() ? "0" : digits;
        this.currencyCode = currencyCode;
        this.transactionType = transactionType;
        if (step == Step.AMOUNT) {
            step = Step.IDLE;
            reportCard();
        }
    }

    /** Starts the chip transaction: the device asks for its clock first. */
    public void doEmvApp(EmvOption option) {
        if (card == null || card.entry != Card.Entry.CHIP) {
            post(() -> listener.onError(Error.CMD_NOT_AVAILABLE));
            return;
        }
        step = Step.TIME;
        post(() -> listener.onRequestTime());
    }

    /** yyyyMMddHHmmss; the chip transaction goes on to application choice and PIN. */
    public void sendTime(String terminalTime) {
        if (step != Step.TIME) {
            return;
        }
        if (card.applications.isEmpty()) {
            finish(TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS);
            return;
        }
        // the cardholder takes the card's first (preferred) application on the device
        aid = card.applications.keySet().iterator().next();
        if (card.pin != null) {
            post(() -> listener.onRequestDisplay(Display.INPUT_PIN_ING));
            // The card's own PIN is taken at once with no keypad input, whereas the real device
            // waits for the cardholder to type it.
            pinBlock = card.pinBlock(card.pin, ksn());
            post(() -> listener.onRequestDisplay(Display.PIN_OK));
        } else {
            pinBlock = null;
        }
        step = Step.SERVER;
        post(() -> listener.onRequestIsServerConnected());
    }

    public void isServerConnected(boolean connected) {
        if (step != Step.SERVER) {
            return;
        }
        if (!connected) {
            finish(TransactionResult.DECLINED);
            return;
        }
        arqc = card.generateAc(amount + "|" + currencyCode + "|" + transactionType);
        step = Step.ONLINE;
        final String tlv = onlineTlv();
        post(() -> listener.onRequestOnlineProcess(tlv));
    }

    /** The host's answer: TC and APPROVED when 8A is "00", AAC and DECLINED otherwise. */
    public void sendOnlineProcessResult(String tlv) {
        if (step != Step.ONLINE) {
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
        post(() -> listener.onRequestBatchData(batchTlv));
        finish("40".equals(cid) ? TransactionResult.APPROVED : TransactionResult.DECLINED);
    }

    private void trade(boolean withAmount) {
        if (!connected()) {
            return;
        }
        post(() -> listener.onRequestWaitingUser());
        ksnCounter++;
        card = Card.presented();
        arqc = null;
        if (card == null) {
            step = Step.IDLE;
            post(() -> listener.onDoTradeResult(DoTradeResult.NO_RESPONSE, null));
        } else if (withAmount) {
            step = Step.AMOUNT;
            post(() -> listener.onRequestSetAmount());
        } else {
            reportCard();
        }
    }

    private void reportCard() {
        if (card.entry == Card.Entry.CHIP) {
            post(() -> listener.onDoTradeResult(DoTradeResult.ICC, null));
        } else if (card.entry == Card.Entry.STRIPE) {
            final Hashtable<String, String> decodeData = new Hashtable<>();
            String track2 = card.track2();
            decodeData.put("formatID", "30");
            decodeData.put("maskedPAN", card.pan.substring(0, 6) + "******" + card.pan.substring(card.pan.length() - 4));
            decodeData.put("expiryDate", card.expiry);
            decodeData.put("cardholderName", card.holder);
            decodeData.put("serviceCode", card.serviceCode());
            decodeData.put("ksn", ksn());
            decodeData.put("trackksn", ksn());
            decodeData.put("track1Length", "0");
            decodeData.put("track2Length", String.valueOf(track2.length()));
            decodeData.put("track3Length", "0");
            decodeData.put("encTrack2", Card.encipher(track2, ksn()));
            post(() -> listener.onDoTradeResult(DoTradeResult.MCR, decodeData));
        } else {
            // no contactless antenna: nothing it can read
            post(() -> listener.onDoTradeResult(DoTradeResult.NONE, null));
        }
    }

    private void finish(final TransactionResult result) {
        step = Step.IDLE;
        card = null;
        arqc = null;
        post(() -> listener.onRequestTransactionResult(result));
    }

    private boolean connected() {
        if (address == null) {
            post(() -> listener.onRequestNoQposDetected());
            return false;
        }
        return true;
    }

    /**
     * The id is built from the MAC address here, so 00:11:22:AA:BB:CC gives QP001122AABBCC and
     * KSNs containing AABBCC, whereas a real reader reports an id stored on the device.
     */
    private String posId() {
        return "QP" + address.replace(":", "").toUpperCase();
    }

    private String ksn() {
        String id = posId();
        return "FFFF" + id.substring(id.length() - 6) + String.format("%010X", ksnCounter);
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
        handler.post(event);
    }
}
