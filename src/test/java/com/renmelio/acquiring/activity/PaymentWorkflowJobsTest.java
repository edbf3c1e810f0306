package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        return host.runUntil(a -> !(a instanceof Type));
    }

    /** The form's edit boxes filled in order with the values, then Next, up to the amount screen; a chip card paid there. */
    private Activity fillAndPay(Activity form, String... values) throws Exception {
        LinearLayout fields = host.runUntil(a -> ((LinearLayout) a.findViewById(R.id.layParams)).getChildCount() > 0)
                .findViewById(R.id.layParams);
        for (int i = 0, v = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText(values[v++]);
            }
        }
        AppHost.tap(form.findViewById(R.id.btnNext));
        return payAtSum();
    }

    private Activity payAtSum() throws Exception {
        Activity sum = host.runUntil(a -> a instanceof SumParam);
        ((EditText) sum.findViewById(R.id.edtSummRub)).setText("125");
        ((EditText) sum.findViewById(R.id.edtSummCop)).setText("50");
        host.present(CardPaymentJobsTest.chip());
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
        assertEquals("{doc_number=4510 123456, name=Ivanov Ivan}", String.valueOf(host.server.paymentParams("operator")));
    }
}
