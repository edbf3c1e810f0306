// Stand-in for the maker's absent D200 terminal library (not on Maven Central) and the D200
// terminal behind it: a plain device that runs each operation with its bank host by itself. It
// reads the card presented to it (standin.Card), takes the PIN where the card asks for one, sends
// the request to the host the caller connected (a bank server is not rebuilt: the host is whatever
// answers the Host interface) and keeps the day's approved operations for the reversal of the last
// one and for the reconciliation. Events come on the main thread.
package ru.fenvavo.util.d200lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.OperationData;
import ru.fenvavo.util.d200lib.dto.OperationResultData;
import ru.fenvavo.util.d200lib.enums.CardEntryType;
import standin.Card;

public class D200Terminal {

    /** The bank host the terminal talks to. */
    public interface Host {
        Answer authorize(String operation, long amount, String currencyCode, String pan, String rrn);
    }

    /** The host's answer: 0 approves; any other code declines with the message. */
    public static class Answer {
        public final int resultCode;
        public final String authorizationCode;
        public final String rrn;
        public final String message;

        public Answer(int resultCode, String authorizationCode, String rrn, String message) {
            this.resultCode = resultCode;
            this.authorizationCode = authorizationCode;
            this.rrn = rrn;
            this.message = message;
        }
    }

    public static final int NO_CARD = 2001;
    public static final int NO_HOST = 2002;
    public static final int NOTHING_TO_REVERSE = 2003;

    private static final String TERMINAL_NUMBER = "D2000001";
    private static final String SERIAL_NUMBER = "D200-SN-0001";
    private static Host host;

    private final D200Listener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean connected;
    private int transactionNumber;
    private final List<OperationResultData> journal = new ArrayList<>();
    private final List<Long> journalAmounts = new ArrayList<>();
    private final List<String> journalPans = new ArrayList<>();

    public D200Terminal(Context context, D200Listener listener) {
        this.listener = listener;
    }

    /** Connects the terminal to its bank host; null leaves it without one. */
    public static void connectHost(Host bankHost) {
        host = bankHost;
    }

    public void connect() {
        connected = true;
        mainThread.post(listener::onConnected);
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            mainThread.post(listener::onDisconnected);
        }
    }

    public void requestDeviceInformation() {
        final DeviceInformationData data = new DeviceInformationData("D200 " + SERIAL_NUMBER + " terminal " + TERMINAL_NUMBER, SERIAL_NUMBER);
        mainThread.post(() -> listener.onDeviceInformation(data));
    }

    /** The service menu: the operator leaves it, the terminal reports the end of the session. */
    public void openServiceMenu() {
        final OperationResultData result = result("serviceMenu");
        mainThread.post(() -> listener.onOperationCompleted(result));
    }

    public void startOperation(OperationData operation) {
        final OperationResultData result;
        switch (operation.getOperation()) {
            case "reversalOfLast":
                result = reverseLast();
                break;
            case "reconciliation":
                result = reconcile(operation.getCurrencyCode());
                break;
            default:
                result = cardOperation(operation);
                break;
        }
        mainThread.post(() -> listener.onOperationCompleted(result));
    }

    private OperationResultData cardOperation(OperationData operation) {
        OperationResultData result = result(operation.getOperation());
        Card card = Card.presented();
        if (card == null) {
            return declined(result, NO_CARD, "Карта не считана");
        }
        result.maskedCardNumber = card.pan.substring(0, 6) + "******" + card.pan.substring(card.pan.length() - 4);
        result.cardExpiryDate = card.expiry;
        result.cardNumberHash = hash(card.pan);
        result.paymentSystemName = card.applications.isEmpty() ? "" : card.applications.values().iterator().next();
        result.pinEntered = card.pin != null && card.entry != Card.Entry.STRIPE;
        result.cardEntryType = card.entry == Card.Entry.CHIP ? CardEntryType.CHIP
                : card.entry == Card.Entry.CONTACTLESS ? CardEntryType.CONTACTLESS_EMV : CardEntryType.MAGNETIC_STRIPE;
        if (!approvedBy(result, operation.getOperation(), operation.getAmount(), operation.getCurrencyCode(), card.pan, operation.getRrn())) {
            return result;
        }
        if ("payment".equals(operation.getOperation())) {
            journal.add(result);
            journalAmounts.add(operation.getAmount());
            journalPans.add(card.pan);
        }
        result.receipt = receipt(result, operation.getAmount());
        return result;
    }

    private OperationResultData reverseLast() {
        OperationResultData result = result("reversalOfLast");
        if (journal.isEmpty()) {
            return declined(result, NOTHING_TO_REVERSE, "Нет операции для отмены");
        }
        int last = journal.size() - 1;
        OperationResultData original = journal.get(last);
        if (approvedBy(result, "reversalOfLast", journalAmounts.get(last), null, journalPans.get(last), original.rrn)) {
            result.maskedCardNumber = original.maskedCardNumber;
            result.cardEntryType = original.cardEntryType;
            result.receipt = receipt(result, journalAmounts.get(last));
            journal.remove(last);
            journalAmounts.remove(last);
            journalPans.remove(last);
        }
        return result;
    }

    private OperationResultData reconcile(String currencyCode) {
        OperationResultData result = result("reconciliation");
        long total = 0;
        for (Long amount : journalAmounts) {
            total += amount;
        }
        if (approvedBy(result, "reconciliation", total, currencyCode, null, null)) {
            result.receipt = "СВЕРКА ИТОГОВ\nОпераций: " + journal.size() + "\nСумма: " + total + "\n";
            journal.clear();
            journalAmounts.clear();
            journalPans.clear();
        }
        return result;
    }

    private boolean approvedBy(OperationResultData result, String operation, long amount, String currencyCode,
                               String pan, String rrn) {
        if (host == null) {
            declined(result, NO_HOST, "Нет связи с хостом");
            return false;
        }
        Answer answer = host.authorize(operation, amount, currencyCode, pan, rrn);
        result.rrn = answer.rrn;
        result.authorizationCode = answer.authorizationCode;
        if (answer.resultCode != 0) {
            declined(result, answer.resultCode, answer.message);
            return false;
        }
        return true;
    }

    private OperationResultData result(String operation) {
        OperationResultData result = new OperationResultData();
        result.operation = operation;
        result.terminalNumber = TERMINAL_NUMBER;
        result.operationDateTime = new Date();
        result.transactionNumber = String.valueOf(++transactionNumber);
        result.requestId = transactionNumber;
        return result;
    }

    private static OperationResultData declined(OperationResultData result, int code, String message) {
        result.resultCode = code;
        result.errorMessage = message;
        return result;
    }

    private static String receipt(OperationResultData result, long amount) {
        return "ТЕРМИНАЛ " + result.terminalNumber + "\n" + result.operation + " " + amount + "\nКАРТА "
                + result.maskedCardNumber + "\nКОД АВТ. " + result.authorizationCode + "\nRRN " + result.rrn + "\n";
    }

    private static String hash(String pan) {
        try {
            return Card.hex(MessageDigest.getInstance("SHA-256").digest(pan.getBytes()), 16);
        } catch (Exception e) {
            return null;
        }
    }
}
