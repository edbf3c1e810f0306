/*
 * Drives the showcase entry point the way a calling app would: each showcase call starts Splash
 * with an operation type, its extras and a token from host.server, then returns the screen that
 * Splash hands over to. A payment's outcome is read back in two places. One is the demopref
 * preferences, which hold result_code, demostring and result_data. The other is the result code
 * and intent flags of the first showcase screen. Screens' results are handed back explicitly with
 * handBack, innermost screen first, and every test gets a new AppHost that is stopped after it.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.vitrina.ManagerVitrina;
import com.renmelio.gui.ReconcilationDialog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Another app's showcase operations, handed to Splash with a log-in token, driven through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The calling app's intent to Splash: the operation, its extras and a token of the bank for the terminal's login. */
    private Activity showcase(int type, String... extras) throws Exception {
        // The token is asked of the host's server for the user operator and travels with the
        // operation. FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
        // application context, not from an activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Vitrina.PARAMETER_TYPE, type).putExtra(Splash.PARAMETER_TOKEN, host.server.token("operator"));
        // Extras come as key, value pairs, and every value is put as a String. An even count is
        // required, since an odd one makes extras[i + 1] index past the end.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().startActivity(intent);
        // Returns the first screen, as host.runUntil yields it, that is no longer Splash; this is
        // the operation type's own screen.
        return host.runUntil(a -> !(a instanceof Splash));
    }

    /** The finished screen's result, handed to the screen that asked for it. */
    private static void handBack(Activity from, Activity to) {
        // Gives to the result code and data that from set, with from's launching intent standing
        // as the request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void cashPaymentGoesBackToTheCallerThenCancelRefundAndAForcedCloseOfTheDay() throws Exception {
        // The operator logs in once through the screens. The menu left behind is then closed so
        // the showcase screens do not run on top of it, unlike in cardPayment.
        host.toMainMenu("operator", "secret1").finish();
        // The items add up to the sum passed below: 2 × 10000 + 1 × 5000 = 25000, in hundredths,
        // which the screen shows as a total of 250.
        String order = "[{\"itemName\":\"Tea\",\"buyCount\":\"2\",\"price\":\"10000\"},{\"itemName\":\"Cake\",\"buyCount\":\"1\",\"price\":\"5000\"}]";
        Activity vitrina = showcase(0, Vitrina.PARAMETER_SUMM, "25000", Vitrina.PARAMETER_DESC, "A-17", Vitrina.PARAMETER_ITEMS, order);
        assertTrue(String.valueOf(vitrina), vitrina instanceof Vitrina);
        assertTrue(AppHost.texts(vitrina).containsAll(Arrays.asList("Tea", "Cake", "Номер заказа: A-17", "Итого: 250 руб.")));

        AppHost.tap(vitrina.findViewById(R.id.btnCash));
        Activity sum = host.runUntil(a -> a instanceof SumParam);
        AppHost.tap(sum.findViewById(R.id.btnNext));
        Activity result = host.runUntil(a -> a instanceof Result);
        // getSharedPreferences with the same name reaches the same file from any activity, so
        // reading it through vitrina sees what the payment's screens wrote.
        SharedPreferences handed = vitrina.getSharedPreferences("demopref", 0);
        assertEquals("00", handed.getString("result_code", null));
        assertEquals("ok", handed.getString("demostring", null));
        JSONObject paid = new JSONObject(handed.getString("result_data", "{}"));
        assertEquals("1", paid.getString("numberOp"));
        AppHost.tap(result.findViewById(R.id.btnReturn));
        // The Return tap finishes Result. The results are then handed back from the innermost
        // screen out, Result to SumParam and SumParam to Vitrina. After that, Vitrina must have
        // finished with code 101, must forward its result to the caller and must have cleared
        // vitrinaPay.
        host.runUntil(a -> result.isFinishing());
        handBack(result, sum);
        handBack(sum, vitrina);
        assertTrue(vitrina.isFinishing());
        assertEquals(101, shadowOf(vitrina).getResultCode());
        assertTrue((vitrina.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertFalse(MasterForm.vitrinaPay);

        // A cash payment is not cancelled with a card: the cancel finds nothing to cancel.
        Activity cancel = showcase(1, ManagerVitrina.PARAMETER_NUMBER_OP, paid.getString("numberOp"),
                ManagerVitrina.PARAMETER_OPDAY, paid.getString("opDay"), ManagerVitrina.PARAMETER_PAN, paid.getString("last4pan"));
        // Type 1 lands on Reversal. The wait below matches the dialog's message exactly against
        // the empty_reversal_operations string, so no other dialog can end it.
        assertTrue(String.valueOf(cancel), cancel instanceof Reversal);
        String none = cancel.getString(R.string.empty_reversal_operations);
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && none.equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.lblMessage)).getText().toString()));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        host.runUntil(a -> cancel.isFinishing());
        assertTrue(cancel.isFinishing());

        // Type 2 with operation 1 of day 1 opens ReturnChoice; the screen is only checked and then
        // closed.
        Activity refund = showcase(2, ManagerVitrina.PARAMETER_NUMBER_OP, "1", ManagerVitrina.PARAMETER_OPDAY, "1");
        assertTrue(String.valueOf(refund), refund instanceof ReturnChoice);
        refund.finish();

        // The bank demands the day be closed: the next showcase payment first closes it.
        host.server.forceCloseDay();
        // The returned screen is not used; the test waits for the ReconcilationDialog instead.
        showcase(0, Vitrina.PARAMETER_SUMM, "5000", Vitrina.PARAMETER_ITEMS, order);
        host.runUntil(a -> ShadowDialog.getLatestDialog() instanceof ReconcilationDialog);
        // The same result_data key now holds a JSON array rather than the payment object, and its
        // first entry is checked.
        JSONArray totals = new JSONArray(handed.getString("result_data", "[]"));
        assertEquals("payment", totals.getJSONObject(0).getString("typeOp"));
        assertEquals("1", totals.getJSONObject(0).getString("amount"));
    }

    /**
     * A showcase payment of 125.50 by a chip card through the terminal's one reader, up to its result screen and
     * back (under the app's main menu, left open): returns the reader screen, which the payment's screens closed.
     */
    private Activity cardPayment() throws Exception {
        host.toMainMenu("operator", "secret1");
        // 12550 in hundredths is the 125.50 that the cancel's receipt later shows; the item list
        // is empty.
        Activity vitrina = showcase(0, Vitrina.PARAMETER_SUMM, "12550", Vitrina.PARAMETER_ITEMS, "[]");
        // The chip card is presented before the OK tap, so it is already there when the Reader
        // screen starts.
        host.present(CardPaymentJobsTest.chip());
        AppHost.tap(vitrina.findViewById(R.id.btnOk));
        Activity reader = host.runUntil(a -> a instanceof Reader);
        // host.complete carries the card operation on; the screen it returns is asserted to be
        // Result.
        Activity result = host.complete();
        assertTrue(String.valueOf(result), result instanceof Result);
        AppHost.tap(result.findViewById(R.id.btnReturn));
        // Returning lands on the main menu that was left open at the start. The reader screen is
        // still returned, because the caller reads the handed-back result through it.
        host.runUntil(a -> a instanceof Mainmenu);
        return reader;
    }

    @Test
    public void cardPaymentGoesBackToTheCaller() throws Exception {
        Activity reader = cardPayment();
        SharedPreferences handed = reader.getSharedPreferences("demopref", 0);
        assertEquals("00", handed.getString("result_code", null));
        JSONObject paid = new JSONObject(handed.getString("result_data", "{}"));
        assertEquals("1", paid.getString("numberOp"));
        // Only the card's last digits are expected, checked with endsWith, so the value may carry
        // more characters before 1111.
        assertTrue(paid.toString(), paid.getString("last4pan").endsWith("1111"));
        assertTrue(reader.isFinishing());
        assertEquals(101, shadowOf(reader).getResultCode());
        assertTrue((reader.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertFalse(MasterForm.vitrinaPay);
    }

    @Test
    public void cardPaymentIsCancelledByItsNumber() throws Exception {
        SharedPreferences handed = cardPayment().getSharedPreferences("demopref", 0);
        JSONObject paid = new JSONObject(handed.getString("result_data", "{}"));
        // The preferences are cleared so that the result_code checked at the end can only have
        // come from the cancel.
        handed.edit().clear().commit();
        showcase(1, ManagerVitrina.PARAMETER_NUMBER_OP, paid.getString("numberOp"),
                ManagerVitrina.PARAMETER_OPDAY, paid.getString("opDay"), ManagerVitrina.PARAMETER_PAN, paid.getString("last4pan"));
        // The payment is found by its number and cancelled without a question; the client signs.
        Activity result = host.complete();
        // The receipt is the data last loaded into the lblResult WebView. It must contain the
        // cancel caption and the payment's 125.50.
        String receipt = shadowOf((WebView) result.findViewById(R.id.lblResult)).getLastLoadDataWithBaseURL().data;
        assertTrue(receipt, receipt.contains(result.getString(R.string.CANCEL)) && receipt.contains("125.50"));
        assertEquals("00", handed.getString("result_code", null));
    }
}
