/*
 * Pays through each reader type with the app host and checks that the receipt shows 125.50 and the
 * masked card number. receipt drives the reader choice, the log-in, the payment and its completion
 * for one reader type, and asserts that the card's expiry reaches the server in the payment
 * request. One further test clears a Roam 750's public keys, makes a cash payment first, and
 * counts the keys after the card payment that follows.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;
import com.valnetia.roamreaderunifiedapi.RoamDevice;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Card;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * A Visa chip card with its application ID; the workflow tests reuse it.
     */
    static Card chip() {
        return new Card(Card.Entry.CHIP, "4111111111111111", "2512", "IVANOV/IVAN").application("A0000000031010", "VISA");
    }

    /** A chip card (swiped through the Singular swipe reader, type 2) paid through the reader of this type, up to the receipt. */
    String receipt(String readerType) throws Exception {
        host.reader(readerType);
        Activity menu = host.toMainMenu("operator", "secret1");
        // Type 2 gets a card with a magnetic stripe, every other type the chip card.
        host.pay(menu, readerType.equals("2") ? new Card(Card.Entry.STRIPE, "4111111111111111", "2512", "IVANOV/IVAN") : chip());
        Activity result = host.complete();
        assertTrue(String.valueOf(result), result instanceof ResultExtended || result instanceof Result);
        // Finds the PAYMENT GetOperations request and checks that it carries expd="2512", the
        // expiry of both cards.
        assertTrue("the card's expiry reaches the server", host.ask("GetOperations", "Request", "<Type>PAYMENT</Type>").contains("expd=\"2512\""));
        // The receipt is the HTML last loaded into the result web view.
        return shadowOf((WebView) result.findViewById(R.id.lblResult)).getLastLoadDataWithBaseURL().data;
    }

    /** The receipt shows the amount paid and the card's masked number, as read by the reader. */
    static void assertPaid(String receipt) {
        assertTrue(receipt, receipt.contains("125.50") && receipt.contains("************1111"));
    }

    @Test
    public void singularReadsSwipedCard() throws Exception {
        assertPaid(receipt("2"));
    }

    @Test
    public void redReadsChip() throws Exception {
        assertPaid(receipt("4"));
    }

    @Test
    public void roamReadsChip() throws Exception {
        assertPaid(receipt("5"));
    }

    @Test
    public void wisePadReadsChip() throws Exception {
        assertPaid(receipt("7"));
    }

    @Test
    public void roam750ReadsChip() throws Exception {
        assertPaid(receipt("8"));
    }

    /** The first card payment after a cash one (transaction number 2) loads the bank's three CA keys onto a Roam 750 that holds none. */
    @Test
    public void roam750GetsKeysAtFirstCardPaymentAfterCash() throws Exception {
        host.reader("8");
        Activity menu = host.toMainMenu("operator", "secret1");
        // A 150 cash payment, then back to the menu, so the card payment that follows comes
        // second.
        AppHost.tap(host.payCash(menu, "150").findViewById(R.id.btnReturn));
        RoamDevice reader = (RoamDevice) RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);
        // Emptying the reader's key list makes the final count show just the keys loaded during
        // the card payment.
        reader.getPublicKeys().clear();
        host.pay(host.runUntil(a -> a instanceof Mainmenu), chip());
        assertPaid(shadowOf((WebView) host.complete().findViewById(R.id.lblResult)).getLastLoadDataWithBaseURL().data);
        // Exactly three keys are on the reader afterwards.
        assertEquals(3, reader.getPublicKeys().size());
    }

    @Test
    public void qposReadsChip() throws Exception {
        assertPaid(receipt("9"));
    }

    @Test
    public void spireReadsChip() throws Exception {
        assertPaid(receipt("11"));
    }
}
