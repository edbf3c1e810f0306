/*
 * Tests closing the day, the operations history, resending a receipt by email and the fiscal
 * printer through the app's screens via AppHost. Helpers compose the flows: payCash and refundCash
 * return to Mainmenu, tile opens a dashboard entry, operation opens one history entry in
 * MannualStatus, logIn restarts the app, and choosePrinter pairs a Bluetooth printer in the
 * settings. Printer output is read from a log file whose path comes from FPTR_LOG, and setUp notes
 * its length so printed() sees only this test's output. Counters such as OperDay and TransNum live
 * in SharedPreferences under Login.PREFS and are checked across a restart.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.check.ResendCheckActivity;
import com.renmelio.gui.ReconcilationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Close of the day, the operations' history, receipts and the fiscal printer, driven through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class DayJobsTest {
    /**
     * The file is only read here; the default path applies when FPTR_LOG is unset.
     */
    private static final File PRINTER_LOG = new File(System.getenv().getOrDefault("FPTR_LOG", "/tmp/fptr.log"));
    private AppHost host;
    private long printedBefore;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The length at start is the offset printed() reads from, so earlier output in the shared
        // log cannot satisfy this test's assertions.
        printedBefore = PRINTER_LOG.length();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void closingTheDayShowsItsTotalsAndStartsTheCountersAgainAlsoWhenTheServerForcesIt() throws Exception {
        // One cash payment of 150, then tile 0 opens the Type screen.
        Activity type = tile(payCash(host.toMainMenu("operator", "secret1"), "150"), 0);
        // layType3 asks to close the day; the test waits for the type_opday_req question and
        // confirms it with OK.
        AppHost.tap(type.findViewById(R.id.layType3));
        host.runUntil(a -> AppHost.dialogTexts().contains(type.getString(R.string.type_opday_req)));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        List<String> totals = totals();
        // Each totals row is a label followed by its value, so one payment shows as info_payment
        // followed by 1.
        assertTrue(totals.toString(), totals.contains(type.getString(R.string.info_payment) + "1"));
        assertTrue(totals.toString(), totals.contains(type.getString(R.string.info_payment_summ) + "150 руб."));
        SharedPreferences prefs = type.getSharedPreferences(Login.PREFS, 0);
        // After the close OperDay is 2 and TransNum is 1: the day counter moved on and the
        // operation counter restarted.
        assertEquals(2, prefs.getInt("OperDay", 0));
        assertEquals(1, prefs.getInt("TransNum", 0));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // Closing the totals dialog goes back to the same Type instance, not a new one.
        assertSame(type, host.runUntil(a -> !ShadowDialog.getLatestDialog().isShowing()));

        // The next log-in is told to close the day first: the (empty) day closes without a question.
        host.server.forceCloseDay();
        type.onBackPressed();
        // The menu is finished before the restart so that it no longer counts as the current
        // screen.
        host.runUntil(a -> a instanceof Mainmenu).finish();
        logIn();
        // The forced close lands on Type with its totals showing, without asking first.
        assertTrue(host.current() instanceof Type);
        totals = totals();
        assertTrue(totals.toString(), totals.contains(type.getString(R.string.info_payment) + "0"));
        // OperDay moves again, from 2 to 3, although the day had no operations.
        assertEquals(3, prefs.getInt("OperDay", 0));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertTrue(String.valueOf(host.current()), host.runUntil(a -> a instanceof Mainmenu) instanceof Mainmenu);
    }

    @Test
    public void theHistoryListsTheDaysOperationsAndShowsOneInDetailThenTheList() throws Exception {
        // Two cash payments, 150 then 20; position 1 opens the 20 one, so the list is in payment
        // order here.
        Activity menu = payCash(payCash(host.toMainMenu("operator", "secret1"), "150"), "20");
        MannualStatus details = operation(menu, 1);
        List<String> texts = AppHost.texts(details);
        assertTrue(texts.toString(), texts.contains(details.getString(R.string.tr_buy_cash)));
        assertTrue(texts.toString(), texts.contains("20.00 руб."));

        details.onBackPressed();
        // Going back from the details shows the Status list with both amounts.
        Activity status = host.runUntil(a -> a instanceof Status);
        texts = AppHost.texts(status);
        assertTrue(texts.toString(), texts.containsAll(List.of("150.00", "20.00")));
    }

    @Test
    public void aRefundsReceiptIsSentAgainByEmail() throws Exception {
        // A cash payment's receipt is not sent again (the screen hides it), its refund's is.
        MannualStatus details = operation(refundCash(payCash(host.toMainMenu("operator", "secret1"), "150")), 1);
        AppHost.tap(details.findViewById(R.id.layType2));
        Activity resend = host.runUntil(a -> a instanceof ResendCheckActivity);
        ((EditText) resend.findViewById(R.id.edtEmail)).setText("buyer@example.com");
        AppHost.tap(resend.findViewById(R.id.btnOk));
        // Waits for the resend_done dialog; after OK the flow returns to the same MannualStatus
        // instance.
        host.runUntil(a -> AppHost.dialogTexts().contains(a.getString(R.string.resend_done)));
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains(resend.getString(R.string.resend_done)));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertSame(details, host.runUntil(a -> a instanceof MannualStatus));
    }

    @Test
    public void anOperationsFiscalReceiptItsCopyAndTheXAndZReportsArePrinted() throws Exception {
        // The printer is chosen before paying so that the operation can be printed; position 0 is
        // that payment.
        MannualStatus details = operation(payCash(choosePrinter(host.toMainMenu("operator", "secret1")), "150"), 0);
        // The first tap on layType1 prints the fiscal receipt and the second a copy, each awaited
        // through the log text.
        AppHost.tap(details.findViewById(R.id.layType1));
        host.runUntil(a -> printed().contains("==== Чек 1 закрыт ===="));
        assertTrue(printed(), printed().contains("Продажа: Услуга  150.00 x 1.000 = 150.00"));
        AppHost.tap(details.findViewById(R.id.layType1));
        host.runUntil(a -> printed().contains("КОПИЯ ЧЕКА"));
        assertTrue(printed(), printed().contains("НАЛИЧНЫМИ               =150.00"));

        // The list shows the receipt printed, as the server now tells.
        details.onBackPressed();
        host.runUntil(a -> a instanceof Status).onBackPressed();
        ListView list = operationsList(tile(host.runUntil(a -> a instanceof Mainmenu), 1));
        // The list fills after the screen opens, so the test waits for a first row before checking
        // its fiscal icon.
        host.runUntil(a -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgIconFiscal).getVisibility());

        host.current().onBackPressed();
        // Each report goes through tile 0's layType6, the PrinterReportType dialog and the
        // report's button, then back twice to Mainmenu for the next round.
        for (int report : new int[] {R.id.X_report, R.id.Z_report}) {
            AppHost.tap(tile(host.runUntil(a -> a instanceof Mainmenu), 0).findViewById(R.id.layType6));
            host.runUntil(a -> a instanceof PrinterReportType && ShadowDialog.getLatestDialog().isShowing());
            AppHost.tap(ShadowDialog.getLatestDialog().findViewById(report));
            String name = report == R.id.X_report ? "X" : "Z";
            // name is X or Z, matching the heading the printer logs.
            host.runUntil(a -> printed().contains(name + "-отчёт"));
            assertTrue(printed(), printed().contains("==== " + name + "-отчёт"));
            host.current().onBackPressed();
            host.runUntil(a -> a instanceof Type).onBackPressed();
        }
    }

    @Test
    public void thePrinterIsChosenAmongThePairedDevicesInTheSettings() throws Exception {
        Activity menu = choosePrinter(host.toMainMenu("operator", "secret1"));
        SharedPreferences prefs = menu.getSharedPreferences(Login.PREFS, 0);
        assertEquals("FPrint-11", prefs.getString(MenuSettings.prefsPrinterName, null));
        assertEquals("00:11:22:33:44:55", prefs.getString(MenuSettings.prefsPrinterMac, null));
        // The operations now offer the printer's reports.
        assertEquals(View.VISIBLE, tile(menu, 0).findViewById(R.id.layType6).getVisibility());
    }

    /** The printer paired with the phone, chosen in the settings of a terminal that may print; back to the menu. */
    private Activity choosePrinter(Activity menu) throws Exception {
        // The printer is allowed at the server, then the menu is finished and the app restarted
        // through logIn so that the next login sees it.
        host.server.setPrinter(true);
        menu.finish();
        Activity settings = tile(logIn(), 3);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        // The Robolectric shadows name the device and make it the only bonded one;
        // DeviceListActivity lists it as name, newline, address.
        shadowOf(printer).setName("FPrint-11");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        AppHost.tap(settings.findViewById(R.id.btnPrinter));
        Activity devices = host.runUntil(a -> a instanceof DeviceListActivity);
        assertTrue(AppHost.texts(devices).toString(), AppHost.texts(devices).contains("FPrint-11\n00:11:22:33:44:55"));
        ListView list = devices.findViewById(R.id.lstDevices);
        // Choosing row 0 stores the printer's name and MAC in the preferences, as
        // thePrinterIsChosenAmongThePairedDevicesInTheSettings checks.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.runUntil(a -> a == settings).onBackPressed();
        return host.runUntil(a -> a instanceof Mainmenu);
    }

    private Activity tile(Activity menu, int position) throws Exception {
        GridView grid = menu.findViewById(R.id.dashboard_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The first screen other than the menu is the one the tile opened.
        return host.runUntil(a -> a != menu);
    }

    private Activity payCash(Activity menu, String rub) throws Exception {
        // host.payCash returns the result screen, whose btnReturn goes back to the menu.
        AppHost.tap(host.payCash(menu, rub).findViewById(R.id.btnReturn));
        return host.runUntil(a -> a instanceof Mainmenu);
    }

    /** Refunds the day's first cash payment in full, in cash. */
    private Activity refundCash(Activity menu) throws Exception {
        // Tile 0's layType2 starts a refund, and ReturnChoice's layType1 picks cash; the date
        // picker is then set to today so that the day's payments are listed.
        AppHost.tap(tile(menu, 0).findViewById(R.id.layType2));
        AppHost.tap(host.runUntil(a -> a instanceof ReturnChoice).findViewById(R.id.layType1));
        Activity date = host.runUntil(a -> a instanceof DateReturnCash);
        Calendar today = Calendar.getInstance();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        AppHost.tap(date.findViewById(R.id.btnNext));
        // Waits until the refund list's adapter has rows; the clicked row's view is built from the
        // adapter rather than taken from getChildAt.
        Activity refund = host.runUntil(a -> a instanceof Return && operationsList(a).getAdapter().getCount() > 0);
        ListView list = operationsList(refund);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.tap(refund.findViewById(R.id.btnNext));
        host.runUntil(a -> AppHost.dialogTexts().contains(a.getString(R.string.return_success_cash)));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        AppHost.tap(host.runUntil(a -> a instanceof Result).findViewById(R.id.btnReturn));
        return host.runUntil(a -> a instanceof Mainmenu);
    }

    /** The current operations, and the details of the one at this place in the list. */
    private MannualStatus operation(Activity menu, int position) throws Exception {
        ListView list = operationsList(tile(menu, 1));
        // Waits until the row at this position exists as a child before clicking it.
        host.runUntil(a -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
        return (MannualStatus) host.runUntil(a -> a instanceof MannualStatus);
    }

    private static ListView operationsList(Activity screen) {
        return screen.findViewById(R.id.lstTransactions);
    }

    /** Restarts the app and logs in with the registered terminal's password; the screen that follows. */
    private Activity logIn() throws Exception {
        host.start();
        Activity login = host.runUntil(a -> a instanceof Login);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        AppHost.tap(login.findViewById(R.id.btnLogin));
        // Either screen can follow: Type when the server makes the day close first, Mainmenu
        // otherwise.
        return host.runUntil(a -> a instanceof Mainmenu || a instanceof Type);
    }

    /** The totals of the day closed, as the dialog shows them. */
    private List<String> totals() throws Exception {
        // The totals are read only once a ReconcilationDialog is showing, so an earlier dialog's
        // texts are never taken.
        host.runUntil(a -> ShadowDialog.getLatestDialog() instanceof ReconcilationDialog && ShadowDialog.getLatestDialog().isShowing());
        return AppHost.dialogTexts();
    }

    /** What the fiscal printer printed during this test. */
    private String printed() {
        try {
            byte[] all = Files.readAllBytes(PRINTER_LOG.toPath());
            // Decodes only the bytes appended since setUp, as UTF-8, which the Cyrillic printer
            // texts need.
            return new String(all, (int) printedBefore, all.length - (int) printedBefore, StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A missing or unreadable log reads as empty, so runUntil keeps waiting instead of
            // failing at once.
            return "";
        }
    }
}
