/*
 * Handles the reply to the final payment request sent from a Reader screen. A successful reply or
 * a network exception both close the progress dialog and move on to the Mannual screen, carrying
 * the transaction info, summRub and summCop. An error reply only prolongs the session.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.content.Intent;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.network.response.PaymentFinalResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

public class PaymentFinalResponseHandler extends AbstractCallbackReceiver<PaymentFinalResponse> {


    public PaymentFinalResponseHandler(Reader context, CustomProgressDialog dialog) {
        super(context, dialog);
        this.repeatMessage = context.getString(R.string.request_payment) + context.getString(R.string.repeat_message);
    }

    @Override
    public void onSuccess(PaymentFinalResponse response) {

        super.onSuccess(response);
        dialogClose();
        prolongSession(response.getSessionTimeout());
        proceedExecution();
    }

    @Override
    protected void onErrorResponse(final PaymentFinalResponse response) {
        prolongSession(response.getSessionTimeout());
    }

    @Override
    protected void onNetworkExceptionRaised() {
        // A network failure still leads on to the Mannual screen, the same as success.
        Login.incMsgNum();
        dialogClose();
        proceedExecution();
    }

    /**
     * The context is cast to Reader, which the constructor's parameter type guarantees. The map
     * extra is added only when transaction info exists, but both amount extras are sent on every
     * call.
     */
    private void proceedExecution() {
        //Proceeding execution to Mannual screen
        final Intent intent = new Intent(context, Mannual.class);

        if (((Reader) context).getTransactionInfo() != null) {
            intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", ((Reader) context).getTransactionInfo());
        }
        intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
        intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);

        // Started for result with request code 1.
        context.startActivityForResult(intent, 1);
    }

}
