/*
 * Handles the reply to a mobile payment request and gates most callbacks on the ManagerTransaction
 * waiting flag, which the constructor sets to true. A successful reply, while the flag is set,
 * closes the dialog, prolongs the session, updates the transaction and builds the receipt map. It
 * then shows a success message whose action opens MobilePaymentConfirmActivity with that map.
 * Error replies and network failures both end in requestReversal, which asks the transaction's
 * mobile request object for a reversal. The repeat, error and exception callbacks reach the base
 * class only while the flag is still set.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MobilePaymentConfirmActivity;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.MobilePaymentResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.payment.mobile.BuildDataCheck;
import com.renmelio.acquiring.payment.mobile.ManagerTransaction;
import com.renmelio.acquiring.payment.mobile.data.InputDataCheck;
import com.renmelio.gui.CustomProgressDialog;

import java.util.HashMap;

import ru.fenvavo.utils.network.util.MappedException;

public class MobilePaymentResponseHandler extends AbstractCallbackReceiver<MobilePaymentResponse> {

    /**
     * Preferences file named PREFS, opened in the constructor. Its editor is handed to
     * BuildDataCheck when the receipt map is built.
     */
    private SharedPreferences settings = null;

    /**
     * Receipt data filled in onSuccess and read by showCheck; it is null until a successful reply
     * arrives.
     */
    private HashMap<String, String> mapCheck;

    private ManagerTransaction managerTransaction;

    /**
     * Opens the confirmation screen for result with request code 1, passing entrance false and the
     * receipt map. It serves as the action of the success dialog.
     */
    private Runnable showCheck = new Runnable() {
        @Override
        public void run() {

            Intent data = new Intent(context, AcquiringApplication.getExtendedClass(MobilePaymentConfirmActivity.class));
            data.putExtra("entrance", false);
            data.putExtra("com.renmelio.acquiring.activity.Result.map", mapCheck);
            context.startActivityForResult(data, 1);
        }
    };

    private InputDataCheck inputDataCheck;

    public MobilePaymentResponseHandler(Activity context,
                                        CustomProgressDialog dialog,
                                        ManagerTransaction managerTransaction,
                                        InputDataCheck inputDataCheck) {

        super(context, dialog);
        this.repeatMessage = context.getString(R.string.request_payment)
                + context.getString(R.string.repeat_message);

        settings = context.getSharedPreferences("PREFS", 0);

        this.managerTransaction = managerTransaction;
        this.inputDataCheck = inputDataCheck;


        // A network failure on this request runs the reversal request.
        this.doOnNetworkError = requestReversal;

        // Marks the request as outstanding. The overrides below act only while this stays true, so
        // once other code sets it false, late replies are ignored.
        managerTransaction.setRequestWaiting(true);
    }

    @Override
    public void onSuccess(final MobilePaymentResponse response) {
        super.onSuccess(response);

        // A reply that arrives after the transaction stopped waiting is dropped entirely, without
        // closing the dialog or prolonging the session.
        if (managerTransaction.isRequestWaiting()) {
            dialogClose();
            prolongSession(response.getSessionTimeout());
            proceedExecution();

            BuildDataCheck buildDataCheck = new BuildDataCheck();

            // The map is built before the dialog is posted, so showCheck finds it filled when the
            // user dismisses the message.
            mapCheck = buildDataCheck.createMap(response,
                    inputDataCheck,
                    settings.edit());

            handler.post(new Runnable() {

                @Override
                public void run() {
                    InternetReader.showBasicError(context, context.getString(R.string.pay_success_sign), showCheck);
                }
            });
        }
    }

    @Override
    protected void onErrorResponse(final MobilePaymentResponse response) {
        dialogClose();
        // The timeout may be missing on an error reply, so it is passed on only when present.
        if (response.getSessionTimeout() != null) {
            prolongSession(response.getSessionTimeout());
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                // Dismissing the error dialog starts the reversal.
                InternetReader.showBasicError(context, context
                                .getString(R.string.error_code)
                                + response.getResultCode()
                                + context.getString(R.string.error_message)
                                + response.getResultString(),
                        requestReversal);
            }
        });

    }

    private void proceedExecution() {

        managerTransaction.updateTransaction();
    }

    @Override
    protected void onSessionTimeout() {
        super.onSessionTimeout();

    }

    @Override
    public void onError(MobilePaymentResponse response) {
        if (managerTransaction.isRequestWaiting()) {
            super.onError(response);
        }

    }

    @Override
    public void onException(MappedException response) {
        if (managerTransaction.isRequestWaiting()) {
            super.onException(response);
        }

    }

    @Override
    public void onRepeat(int attemptNumber) {
        if (managerTransaction.isRequestWaiting()) {
            super.onRepeat(attemptNumber);
        }

    }

    @Override
    protected void onOtherExceptionRaised(MappedException mappedException) {
        // The progress dialog is closed after the base class has handled the exception.
        super.onOtherExceptionRaised(mappedException);
        dialogClose();
    }

    /**
     * Reversal Mobile payment request
     */
    private Runnable requestReversal = new Runnable() {
        @Override
        public void run() {
            // This is both the network-failure action and the error dialog's action, so either
            // path ends in the same reversal request.
            managerTransaction.getRequestMobile().requestReversalMobile(true);
        }
    };

}
