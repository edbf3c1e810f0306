/*
 * Drives a personal-account phone payment from the main menu through the sum screen, in two rounds
 * that share one AppHost. In the first round the subscriber is set to answer, so the success
 * dialog leads on to the confirmation and result screens. In the second round the wait is
 * cancelled from the sum screen's progress dialog, and the reversal message closes the sum screen.
 * Each round calls pay and then answer. Both helpers wait through host.runUntil instead of
 * assuming that a screen or dialog is already up.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Payment from a phone's personal account, driven through the real screens; the subscriber answers at the bank. */
@RunWith(RobolectricTestRunner.class)
public class MobilePaymentJobsTest {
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
     * Types the amount in roubles and a fixed ten-digit phone, then taps Next. It returns the same
     * sum screen so the caller can reach its progress dialog pd. The subscriber set up in the test
     * is 79123456789, which is these ten digits with a 7 in front.
     */
    private SumParamPersonalAccount pay(String rub) throws Exception {
        Activity sum = host.runUntil(a -> a instanceof SumParamPersonalAccount);
        ((EditText) sum.findViewById(R.id.edtSummRub)).setText(rub);
        ((EditText) sum.findViewById(R.id.edtPhone)).setText("9123456789");
        AppHost.tap(sum.findViewById(R.id.btnNext));
        return (SumParamPersonalAccount) sum;
    }

    /** Waits for the message dialog with this text and taps its button. */
    private void answer(Activity screen, int message) throws Exception {
        String text = screen.getString(message);
        // Polls until the latest dialog is showing and its lblMessage equals the resource text, so
        // an earlier dialog with some other message does not end the wait.
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblMessage)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, dialog.isShowing());
        AppHost.tap(dialog.findViewById(R.id.btnOk));
    }

    @Test
    public void paymentIsConfirmedWithAReceiptAndACancelledOneIsReversed() throws Exception {
        GridView grid = host.toMainMenu("operator", "secret1").findViewById(R.id.dashboard_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity type = host.runUntil(a -> a instanceof Type);
        AppHost.tap(type.findViewById(R.id.layTypePersonalAccount));

        // Set before pay so the subscriber's answer is already in place when the sum screen sends
        // its request on Next.
        host.server.subscriberAnswers("79123456789", true);
        SumParamPersonalAccount sum = pay("150");
        answer(sum, R.string.pay_success_sign);
        Activity confirm = host.runUntil(a -> a instanceof MobilePaymentConfirmActivity);
        // The typed 150 comes back with two decimals and the configured currency name.
        assertEquals("150.00 " + com.renmelio.acquiring.core.Config.currency.getName(),
                ((TextView) confirm.findViewById(R.id.lblSumm)).getText().toString());
        ((EditText) confirm.findViewById(R.id.edtEmail)).setText("payer@example.org");
        AppHost.tap(confirm.findViewById(R.id.btnOk));
        Activity result = host.runUntil(a -> a instanceof Result);
        assertTrue(String.valueOf(result), result instanceof Result);
        // Both screens are finished by hand so the sum screen is on top again for the second
        // round's pay.
        result.finish();
        confirm.finish();

        // The subscriber does not answer; the user cancels the wait and the payment is reversed.
        sum = pay("70");
        // Copied into a local that is never reassigned, because sum is reassigned above and so
        // cannot be captured by the lambdas.
        SumParamPersonalAccount waiting = sum;
        host.runUntil(a -> waiting.pd.isShowing());
        AppHost.tap(sum.pd.findViewById(R.id.buttonCancelRequest));
        answer(sum, R.string.successful_reverse_mobile_payment);
        host.runUntil(a -> waiting.isFinishing());
        // The finishing sum screen must have set result code 103 for its caller.
        assertEquals(103, shadowOf(sum).getResultCode());
    }
}
