/*
 * Runs the payment workflow screens against the host's server, which is given a workflow step name
 * and the fields that step asks for. paymentTile opens payment from the main menu and picks the
 * first type, fillAndPay fills the form's edit boxes and pays 125.50 with a card at the amount
 * screen, and most tests then check the parameters the server received for the operator. The
 * bar-code tests type into the bar-code field, and the activation tests check the card data sent
 * for a chip card and for a swiped one.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;

import standin.Card;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentWorkflowJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** From the main menu, the payment tile, up to the workflow's first screen. */
    private Activity paymentTile() throws Exception {
        Activity menu = host.toMainMenu("operator", "secret1");
        ((android.widget.GridView) menu.findViewById(R.id.dashboard_grid)).performItemClick(null, 0, 0);
        AppHost.tap(host.runUntil(a -> a instanceof Type).findViewById(R.id.layType0));
        // Returns whichever screen follows the type choice, so each test can check which form
        // opened.
        return host.runUntil(a -> !(a instanceof Type));
    }

    /** The form's edit boxes filled in order with the values, then Next, up to the amount screen; a chip card paid there. */
    private Activity fillAndPay(Activity form, String... values) throws Exception {
        // Waits until the fields from the server are laid out.
        LinearLayout fields = host.runUntil(a -> ((LinearLayout) a.findViewById(R.id.layParams)).getChildCount() > 0)
                .findViewById(R.id.layParams);
        // Values go to the edit boxes in layout order, skipping captions and buttons, so there
        // must be at least as many values as boxes.
        for (int i = 0, v = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText(values[v++]);
            }
        }
        AppHost.tap(form.findViewById(R.id.btnNext));
        return payAtSum();
    }

    private Activity payAtSum() throws Exception {
        return payAtSum(CardPaymentJobsTest.chip());
    }

    private Activity payAtSum(Card card) throws Exception {
        // 125 in the main part and 50 in the minor part make 125.50; the card is presented before
        // Next so the reader finds it waiting.
        Activity sum = host.runUntil(a -> a instanceof SumParam);
        ((EditText) sum.findViewById(R.id.edtSummRub)).setText("125");
        ((EditText) sum.findViewById(R.id.edtSummCop)).setText("50");
        host.present(card);
        AppHost.tap(sum.findViewById(R.id.btnNext));
        Activity result = host.complete();
        assertTrue(String.valueOf(result), result instanceof ResultExtended || result instanceof Result);
        return result;
    }

    @Test
    public void documentNumberAndName() throws Exception {
        host.server.setPaymentWorkflowStep("NumDocumentAndName");
        host.server.setStepFields("doc_number", "name");
        Activity form = paymentTile();
        assertTrue(String.valueOf(form), form instanceof CustomParams);
        fillAndPay(form, "4510 123456", "Ivanov Ivan");
        // The values arrive exactly as typed, inner space included.
        assertEquals("{doc_number=4510 123456, name=Ivanov Ivan}", String.valueOf(host.server.paymentParams("operator")));
    }

    @Test
    public void barCodeScan() throws Exception {
        host.server.setPaymentWorkflowStep("ScanBarCode");
        host.server.setStepFields("bcp_1_region", "bcp_1_city", "bcp_1_recipient", "bcp_1_check_digit");
        Activity form = paymentTile();
        host.runUntil(a -> ((LinearLayout) a.findViewById(R.id.layParams)).getChildCount() > 0);
        // The scanner types what it reads into the bar-code field; nothing outside the app is started.
        ((EditText) form.findViewById(R.id.edtBarCode)).setText("770112345675");
        assertTrue(host.outside.isEmpty());
        // The 12 digits filled the four first-group fields, so Next sends them.
        AppHost.tap(form.findViewById(R.id.btnNext));
        payAtSum();
        // 770112345675 is split into region 77, city 01, recipient 1234567 and check digit 5.
        assertEquals("{bcp_1_region=77, bcp_1_city=01, bcp_1_recipient=1234567, bcp_1_check_digit=5}",
                String.valueOf(host.server.paymentParams("operator")));
    }

    @Test
    public void aLongBarCodeTypedDigitByDigitFillsOnlyTheSecondGroup() throws Exception {
        host.server.setPaymentWorkflowStep("ScanBarCode");
        // A second-group field makes the scanner wait for all 28 digits.
        host.server.setStepFields("bcp_1_region", "bcp_2_account");
        Activity form = paymentTile();
        LinearLayout fields = host.runUntil(a -> ((LinearLayout) a.findViewById(R.id.layParams)).getChildCount() > 0)
                .findViewById(R.id.layParams);
        EditText barCode = form.findViewById(R.id.edtBarCode);
        // Appending one digit at a time fires the watcher at every length, 12 included.
        for (char digit : "1234567890123456789012345678".toCharArray()) {
            barCode.append(String.valueOf(digit));
        }
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                texts.add(((EditText) fields.getChildAt(i)).getText().toString());
            }
        }
        // Only the second-group field is filled; the first-group one stays empty.
        assertTrue(texts.toString(), texts.size() == 2 && texts.get(0).isEmpty() && !texts.get(1).isEmpty());
    }

    @Test
    public void otherStepOnRegisterAddon() throws Exception {
        host.server.setPaymentWorkflowStep("InsurancePolicy");
        host.server.setStepFields("policy");
        Activity form = paymentTile();
        // An InsurancePolicy step opens RegisterAddon rather than CustomParams.
        assertTrue(String.valueOf(form), form instanceof RegisterAddon);
        fillAndPay(form, "AB-1234");
        assertEquals("{policy=AB-1234}", String.valueOf(host.server.paymentParams("operator")));
    }

    @Test
    public void choiceAmongWorkflows() throws Exception {
        // The bank offers two payment workflows: the registration takes the first; a log-in offers both.
        host.server.setPaymentWorkflowStep("NumDocumentAndName,ScanBarCode");
        assertTrue(host.toMainMenu("operator", "secret1") instanceof Mainmenu);
        // A restart and a fresh log-in pick up both workflows.
        host.restart();
        Activity login = host.runUntil(a -> a instanceof Login);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        AppHost.tap(login.findViewById(R.id.btnLogin));
        Activity menu = host.runUntil(a -> a instanceof Mainmenu);
        ((android.widget.GridView) menu.findViewById(R.id.dashboard_grid)).performItemClick(null, 0, 0);
        Activity type = host.runUntil(a -> a instanceof Type);
        AppHost.tap(type.findViewById(R.id.layType0));
        host.runUntil(a -> AppHost.dialog() != null);
        android.app.Dialog choice = AppHost.dialog();
        android.widget.ListView list = choice.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // The second entry, ScanBarCode, opens CustomParams with the bar-code field shown.
        list.performItemClick(null, 1, 1);
        Activity form = host.runUntil(a -> a != type);
        assertTrue(String.valueOf(form), form instanceof CustomParams && form.findViewById(R.id.edtBarCode).isShown());
    }

    @Test
    public void prepaidCardActivation() throws Exception {
        activate(CardPaymentJobsTest.chip());
        Activity select = host.runUntil(a -> a instanceof SelectReader);
        ((android.widget.ListView) select.findViewById(R.id.lstReaders)).performItemClick(null, 0, 0);
        // The activation screen reads the presented card at once and may hand over to the amount screen
        // before a look at the top screen finds it: the screen that the choice starts is checked instead.
        assertEquals(ActivateReader.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        payAtSum();
        java.util.Map<String, String> activation = host.server.paymentParams("operator");
        // The expiry goes as EXD, and Data holds the card number in an EMV tag 5A element of 8
        // bytes.
        assertEquals("2512", activation.get("EXD"));
        assertTrue(activation.get("Data"), activation.get("Data").contains("5A084111111111111111"));
    }

    @Test
    public void prepaidCardActivationWithTheSwipeReader() throws Exception {
        host.reader("2");
        Card card = new Card(Card.Entry.STRIPE, "4111111111111111", "2512", "IVANOV/IVAN");
        activate(card);
        Activity select = host.runUntil(a -> a instanceof SelectReader);
        ((android.widget.ListView) select.findViewById(R.id.lstReaders)).performItemClick(null, 0, 0);
        payAtSum(card);
        java.util.Map<String, String> activation = host.server.paymentParams("operator");
        // A swiped card sends Data together with a KSN.
        assertTrue(String.valueOf(activation), activation.get("Data") != null && activation.get("KSN") != null);
    }

    /** The prepaid-card activation chosen on the operation screen, with the card in front of the reader. */
    private void activate(Card card) throws Exception {
        host.server.setPaymentWorkflowStep("CardPrepaid");
        Activity menu = host.toMainMenu("operator", "secret1");
        ((android.widget.GridView) menu.findViewById(R.id.dashboard_grid)).performItemClick(null, 0, 0);
        Activity type = host.runUntil(a -> a instanceof Type);
        // With a CardPrepaid step the type screen offers activation.
        assertTrue(AppHost.texts(type).contains(type.getString(R.string.visa_activ)));
        // The card is presented before the tap so the activation can read it at once.
        host.present(card);
        AppHost.tap(type.findViewById(R.id.layType0));
    }
}
