/*
 * Exercises cash and card money operations end to end, with one AppHost per test. The operations
 * are a cash payment and its printout, cancelling a card payment, refunding by card with a
 * signature, refunding cash, the fiscal request's amount, and a card refund whose bank session has
 * ended. Screens are reached by tapping their views and then waiting with host.runUntil. The
 * fields menu, type and sum keep the screens found so far, so later helpers and handBack can use
 * them. Background effects such as server records, the printer log and dialogs are awaited with
 * waitFor. When sentToServer is used, a local relay records each request on its way, and tearDown
 * stops it.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.ReconcilationDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import standin.Card;

/** Cash payment, cancel, refund by card and refund in cash, driven from the main menu through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * The one chip card used for every original card payment. Card.present is static, so tearDown
     * resets it to null to keep it from carrying into the next test.
     */
    private static final Card CARD = new Card(Card.Entry.CHIP, "4111111111111111", "2512", "IVANOV/IVAN")
            .application("A0000000031010", "VISA");
    private AppHost host;
    /**
     * Screens shared between helpers: operations sets type and payCash sets sum, and the cash
     * refund passes both to handBack.
     */
    private Activity menu, type, sum;
    private HttpServer relay;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        Card.present(null);
        if (relay != null) {
            relay.stop(0);
        }
        host.stop();
    }

    @Test
    public void cashPaymentIsRecordedShownAndPrinted() throws Exception {
        // Turns the printer on and stores a printer name and MAC in the login preferences, so that
        // btnCheck on the result screen has a printer to print to.
        host.server.setPrinter(true);
        RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFS, 0).edit()
                .putString(MenuSettings.prefsPrinterName, "FPrint").putString(MenuSettings.prefsPrinterMac, "00:11:22:33:44:55").commit();
        // The printer log path comes from FPTR_LOG when it is set, otherwise /tmp/fptr.log. Its
        // length before the payment marks where this test's output starts.
        File printed = new File(System.getenv("FPTR_LOG") != null ? System.getenv("FPTR_LOG") : "/tmp/fptr.log");
        long before = printed.length();
        menu = host.toMainMenu("operator", "secret1");
        Activity result = payCash("125", "50");

        assertTrue(AppHost.texts(result).toString(), AppHost.texts(result).contains("125.50 руб."));
        // 125.50 is recorded as 12550 kopecks in the sm attribute.
        assertTrue(host.ask("GetOperations", "Request", "<Type>CASH</Type>").contains("sm=\"12550\""));
        result.findViewById(R.id.btnCheck).performClick();
        // Lets delayed main-thread work run for a simulated second before the log is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> printedSince(printed, before).contains("ИТОГ: 125.50 (вид оплаты 0)"));
    }

    @Test
    public void cancelByCardListsThePaymentReversesItAndGivesTheReceipt() throws Exception {
        menu = host.toMainMenu("operator", "secret1");
        originalCardPayment();
        AppHost.tap(operations().findViewById(R.id.layType1));
        Activity reversal = readCard(Reversal.class);
        ListView list = reversal.findViewById(R.id.lstTransactions);
        // The list fills in the background; exactly one row, the payment just made, is expected.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.tap(reversal.findViewById(R.id.btnNext));
        assertTrue(message(BasicDialogTwoButton.class).contains("125"));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        Activity sign = host.runUntil(a -> a instanceof Sign);

        // After the reversal the list is empty and the server reports an empty Trans element for
        // REVERSAL.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(host.ask("GetOperations", "Request", "<Type>REVERSAL</Type>").contains("<Trans></Trans>"));
        AppHost.tap(sign.findViewById(R.id.btnOk));
        String receipt = receipt(host.runUntil(a -> a instanceof Result));
        assertTrue(receipt, receipt.contains(reversal.getString(R.string.CANCEL)) && receipt.contains("125.50"));
    }

    @Test
    public void refundByCardTakesUpToTheOriginalAmountAndASignature() throws Exception {
        menu = host.toMainMenu("operator", "secret1");
        Activity refund = cardRefundOfTheOriginalPayment();
        EditText amount = refund.findViewById(R.id.edtSumm);
        // The refund amount is prefilled with the original 125.50. Next, 125.51 goes over it by
        // one kopeck and is refused with the enter_summ message.
        assertEquals("125.50", amount.getText().toString());
        amount.setText("125.51");
        AppHost.tap(refund.findViewById(R.id.btnNext));
        assertEquals(refund.getString(R.string.enter_summ), message(BasicDialog.class));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));

        amount.setText("100.00");
        AppHost.tap(refund.findViewById(R.id.btnNext));
        AppHost.tap(shown(BasicDialogCart.class).findViewById(R.id.btnPay));
        Activity sign = host.runUntil(a -> a instanceof Sign);
        // The signature pad is the first child of laySign. A down event at (1,1) and a move to
        // (9,9) with the same timestamp draw one stroke on it.
        View pad = ((ViewGroup) sign.findViewById(R.id.laySign)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 9, 9, 0));
        ((EditText) sign.findViewById(R.id.edtEmail)).setText("client@example.com");
        AppHost.tap(sign.findViewById(R.id.btnOk));

        String receipt = receipt(host.runUntil(a -> a instanceof Result));
        assertTrue(receipt, receipt.contains(refund.getString(R.string.tr_moneyback)) && receipt.contains("100.00"));
        // 2550 equals 12550 minus 10000, the original and the refunded sums in kopecks.
        assertTrue(host.ask("Return", "Retrieval", "<PAN>1111</PAN>").contains("||2550||"));
        // The confirmation goes on alone while the receipt shows.
        waitFor(() -> host.ask("GetOperations", "Request", "<Type>REFUND</Type>").contains("email=\"client@example.com\""));
    }

    @Test
    public void refundInCashOfTheDaysCashPayment() throws Exception {
        menu = host.toMainMenu("operator", "secret1");
        Activity result = payCash("125", "00");
        AppHost.tap(result.findViewById(R.id.btnReturn));
        // The return tap finishes the result screen and the screens under it. handBack then passes
        // the results down from result to sum to type while each lower screen is still open.
        shadowOf(Looper.getMainLooper()).idle();
        handBack(result, sum, type);
        menu = host.runUntil(a -> a instanceof Mainmenu);
        AppHost.tap(operations().findViewById(R.id.layType2));
        host.runUntil(a -> a instanceof ReturnChoice).findViewById(R.id.layType1).performClick();
        Activity date = host.runUntil(a -> a instanceof DateReturnCash);
        // The picker is set to today so that the refund list shows the cash payment just made.
        Calendar today = Calendar.getInstance();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        AppHost.tap(date.findViewById(R.id.btnNext));
        Activity refund = host.runUntil(a -> a instanceof Return);
        ListView list = refund.findViewById(R.id.lstTransactions);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((EditText) refund.findViewById(R.id.edtSumm)).setText("100.00");
        AppHost.tap(refund.findViewById(R.id.btnNext));
        assertEquals(refund.getString(R.string.return_success_cash), message(BasicDialog.class));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));

        Activity shown = host.runUntil(a -> a instanceof Result);
        assertTrue(AppHost.texts(shown).toString(), AppHost.texts(shown).contains(shown.getString(R.string.return_caption_result))
                && AppHost.texts(shown).contains("100.00 руб."));
        // The day is formatted as dd.MM.yy to match the Date element of the Retrieval request.
        // 2500 equals 12500 minus 10000 kopecks.
        String day = new java.text.SimpleDateFormat("dd.MM.yy").format(today.getTime());
        assertTrue(host.ask("Return", "Retrieval", "<Cash>true</Cash><Date>" + day + "</Date>").contains("||2500||"));
    }

    /** A cash payment of 4.99 printed on the fiscal printer: the Fiscal request gives the server its sum as 499 kopecks. */
    @Test
    public void printedCashPaymentGivesTheFiscalRequestItsWholeSum() throws Exception {
        host.server.setPrinter(true);
        RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFS, 0).edit()
                .putString(MenuSettings.prefsPrinterName, "FPrint").putString(MenuSettings.prefsPrinterMac, "00:11:22:33:44:55").commit();
        // The relay must be in place before the payment, since only requests sent after
        // sentToServer are recorded.
        List<String> sent = sentToServer();
        menu = host.toMainMenu("operator", "secret1");
        payCash("4", "99").findViewById(R.id.btnCheck).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The Fiscal request goes out after the check tap, not at once, so it is awaited among all
        // recorded requests.
        waitFor(() -> sent.stream().anyMatch(request -> request.startsWith("<Fiscal")));
        String fiscal = sent.stream().filter(request -> request.startsWith("<Fiscal")).findFirst().get();
        assertTrue(fiscal, fiscal.contains("<TransAmount>499</TransAmount>"));
    }

    /** The bank has ended the session when the card refund goes out: after logging in again, closing the day still counts the sale. */
    @Test
    public void refundByCardInAnEndedSessionLeavesTheSaleInTheDaysTotals() throws Exception {
        menu = host.toMainMenu("operator", "secret1");
        Activity refund = cardRefundOfTheOriginalPayment();
        AppHost.tap(refund.findViewById(R.id.btnNext));
        Dialog confirm = shown(BasicDialogCart.class);
        // The session is closed on the server while the confirmation dialog is still up, so the
        // refund goes out in an ended session.
        host.ask("CloseSession", "Request", "<Session>" + Login.Session + "</Session>");
        AppHost.tap(confirm.findViewById(R.id.btnPay));
        assertTrue(message(BasicDialog.class), message(BasicDialog.class).contains("31"));
        // Ok on the refusal leads back to Login, where only the password is typed again.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        Activity login = host.runUntil(a -> a instanceof Login);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        AppHost.tap(login.findViewById(R.id.btnLogin));
        // The first screen after login is backed out of, so that the Type screen kept in type is
        // on top again. Its layType3 tile brings up the type_opday_req confirmation.
        host.runUntil(a -> a != login).onBackPressed();
        AppHost.tap(host.runUntil(a -> a == type).findViewById(R.id.layType3));
        host.runUntil(a -> AppHost.dialogTexts().contains(type.getString(R.string.type_opday_req)));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        shown(ReconcilationDialog.class);
        String totals = AppHost.dialogTexts().toString();
        // The totals still show one payment of 125.50, so the refused refund did not take the sale
        // out of the day.
        assertTrue(totals, totals.contains(type.getString(R.string.info_payment) + "1")
                && totals.contains(type.getString(R.string.info_payment_summ) + "125.50 руб."));
    }

    /** The card refund's screen, with the original card payment read from the card and chosen in its list. */
    private Activity cardRefundOfTheOriginalPayment() throws Exception {
        originalCardPayment();
        AppHost.tap(operations().findViewById(R.id.layType2));
        // layType0 in ReturnChoice starts the card refund; the cash refund test uses layType1.
        host.runUntil(a -> a instanceof ReturnChoice).findViewById(R.id.layType0).performClick();
        Activity refund = readCard(Return.class);
        ListView list = refund.findViewById(R.id.lstTransactions);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return refund;
    }

    /** The operation choice, from the main menu's first tile. */
    private Activity operations() throws Exception {
        ((GridView) menu.findViewById(R.id.dashboard_grid)).performItemClick(null, 0, 0);
        // Keeps the Type screen in type so the session test can wait for that same screen after
        // logging in again.
        return type = host.runUntil(a -> a instanceof Type);
    }

    private Activity payCash(String rub, String cop) throws Exception {
        // layType5 starts the cash payment. Roubles and kopecks go into separate boxes, so ("125",
        // "50") is 125.50.
        AppHost.tap(operations().findViewById(R.id.layType5));
        sum = host.runUntil(a -> a instanceof SumParam);
        ((EditText) sum.findViewById(R.id.edtSummRub)).setText(rub);
        ((EditText) sum.findViewById(R.id.edtSummCop)).setText(cop);
        AppHost.tap(sum.findViewById(R.id.btnNext));
        return host.runUntil(a -> a instanceof Result);
    }

    /** The only registered reader is chosen; it reads the presented card and hands it to the next screen. */
    private Activity readCard(Class<? extends Activity> next) throws Exception {
        // Either the reader list or the next screen may come first. The list's first row is tapped
        // only when the list appears.
        Activity screen = host.runUntil(a -> a instanceof SelectReader || next.isInstance(a));
        if (screen instanceof SelectReader) {
            ((ListView) screen.findViewById(R.id.lstReaders)).performItemClick(null, 0, 0);
        }
        return host.runUntil(next::isInstance);
    }

    /** The card payment to cancel or refund, through the reader and the screens, back to the main menu. */
    private void originalCardPayment() throws Exception {
        // host.pay takes the card through the reader. The return button of the completed screen
        // goes back to the main menu, which is kept in menu for the next tile tap.
        host.pay(menu, CARD);
        AppHost.tap(host.complete().findViewById(R.id.btnReturn));
        menu = host.runUntil(a -> a instanceof Mainmenu);
    }

    /** The requests that the app sends from now on, recorded as they pass on to the server stand-in. */
    private List<String> sentToServer() throws IOException {
        List<String> sent = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // server preference is rewritten.
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // A gzip-encoded body is unpacked first; the unpacked bytes are both recorded and
            // forwarded.
            byte[] body = ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in).readAllBytes();
            sent.add(new String(body, StandardCharsets.UTF_8).trim());
            // Each request is passed on to the host's server at the same path, and the server's
            // answer is copied back with status 200.
            HttpURLConnection server = (HttpURLConnection) new URL(host.server.getUrl() + exchange.getRequestURI()).openConnection();
            server.setDoOutput(true);
            server.getOutputStream().write(body);
            byte[] answer = server.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.start();
        // Pointing the server preference at the relay sends the app's later requests through it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFS, 0).edit()
                .putString("server", "http://127.0.0.1:" + relay.getAddress().getPort()).commit();
        return sent;
    }

    /** The system's part, which the host does not play: each closed screen's result goes to the screen under it. */
    private static void handBack(Activity... screens) {
        // Walks from the top screen down and stops at the first screen that is still open, or
        // whose lower neighbour is already finishing. For (result, sum, type) with result and sum
        // finishing, result's code reaches sum and sum's code reaches type, each with request code
        // 1.
        for (int i = 0; i + 1 < screens.length && screens[i].isFinishing() && !screens[i + 1].isFinishing(); i++) {
            shadowOf(screens[i + 1]).callOnActivityResult(1, shadowOf(screens[i]).getResultCode(), shadowOf(screens[i]).getResultIntent());
        }
    }

    /** What the fiscal printer stand-in has printed since the log had this length. */
    private static String printedSince(File log, long length) {
        try (RandomAccessFile file = new RandomAccessFile(log, "r")) {
            // If the log is now shorter than the remembered length, the byte count is clamped to
            // zero. A missing log yields an empty string through the IOException branch.
            byte[] added = new byte[(int) Math.max(0, file.length() - length)];
            file.seek(length);
            file.readFully(added);
            return new String(added, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The dialog of this kind, once it is the one shown last. */
    private static Dialog shown(Class<? extends Dialog> kind) throws Exception {
        waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for a dialog of this kind to be shown and returns its lblMessage text.
     */
    private static String message(Class<? extends Dialog> kind) throws Exception {
        return ((TextView) shown(kind).findViewById(R.id.lblMessage)).getText().toString();
    }

    private static String receipt(Activity result) {
        // The receipt is the HTML last loaded into the lblResult WebView.
        return shadowOf((android.webkit.WebView) result.findViewById(R.id.lblResult)).getLastLoadDataWithBaseURL().data;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 800 times, 25 ms apart, which is about 20 seconds, idling the main looper
        // each time so posted work runs. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
