/*
 * Drives card payments to their ends through AppHost: each test gets a fresh host, logs in, pays
 * with a Card and follows the screens, and tearDown stops the host. receipt checks that the end
 * screen is Result or ResultExtended and reads the markup last loaded into its WebView. The
 * outcomes covered are a decline set at the server, a swiped card, a chip with no applications
 * that falls back to the stripe, and a reader picked from a list when the terminal has two.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Card;

/** How a card payment ends through the terminal's reader (the BBPOS EMV Swipe unless a test needs another). */
@RunWith(RobolectricTestRunner.class)
public class CardOutcomesJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static Card stripe() {
        return new Card(Card.Entry.STRIPE, "5100000000000008", "2612", "PETROV/PETR");
    }

    private static String receipt(Activity result) {
        // The message names the actual activity, so a failure shows where the flow stopped.
        assertTrue(String.valueOf(result), result instanceof ResultExtended || result instanceof Result);
        // Robolectric's WebView shadow keeps the data of the last loadDataWithBaseURL call, which
        // holds the receipt's markup.
        return shadowOf((WebView) result.findViewById(R.id.lblResult)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void declinedCardShowsTheRefusalAndNoReceipt() throws Exception {
        // The decline is keyed by the number that chip() carries, so only that card is refused.
        host.server.decline("4111111111111111");
        host.pay(host.toMainMenu("operator", "secret1"), CardPaymentJobsTest.chip());
        // The returned screen is checked below to be none of these, so the flow is expected to
        // stop at the refusal dialog.
        Activity a = host.answering(x -> x instanceof Sign || x instanceof Result || x instanceof ResultExtended);
        String refusal = String.join(" ", AppHost.dialogTexts());
        // Both the response code 05 and its text must appear in the dialog's joined texts.
        assertTrue(refusal, refusal.contains("05") && refusal.contains("Declined by the issuer"));
        assertFalse(a instanceof Sign || a instanceof Result || a instanceof ResultExtended);
    }

    @Test
    public void swipedCardIsConfirmedAndApproved() throws Exception {
        host.pay(host.toMainMenu("operator", "secret1"), stripe());
        String receipt = receipt(host.complete());
        // 0008 is the end of the card number and 125 matches the amount, which assertPaid shows as
        // 125.50.
        assertTrue(receipt, receipt.contains("0008") && receipt.contains("125"));
    }

    @Test
    public void chipWithoutApplicationsFallsBackToTheStripe() throws Exception {
        // Unlike chip(), this chip card has no application added.
        host.pay(host.toMainMenu("operator", "secret1"), new Card(Card.Entry.CHIP, "5100000000000008", "2612", "PETROV/PETR"));
        // Waits for a dialog that carries the btnMag button.
        host.runUntil(x -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.btnMag) != null);
        // The stripe card is presented before the tap, so the reader already has it when the swipe
        // is asked for.
        host.present(stripe());
        AppHost.tap(AppHost.dialog().findViewById(R.id.btnMag));
        String receipt = receipt(host.complete());
        assertTrue(receipt, receipt.contains("0008"));
        // Going through the fallback must leave Config.emvChipFallback set.
        assertTrue(Config.emvChipFallback);
    }

    @Test
    public void readerChosenFromTheTerminalsReaders() throws Exception {
        // A second reader of type 4 is added, so paying shows SelectReader instead of going
        // straight to a reader.
        host.server.setExtraReaderType("4");
        Activity select = host.pay(host.toMainMenu("operator", "secret1"), CardPaymentJobsTest.chip());
        assertTrue(String.valueOf(select), select instanceof SelectReader);
        ListView list = select.findViewById(R.id.lstReaders);
        // Position 1 is the second row, and choosing it makes Config.readerNumber R2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        String receipt = receipt(host.complete());
        assertEquals("R2", Config.readerNumber);
        assertTrue(receipt, receipt.contains("125"));
    }
}
