/*
 * Full-screen, non-cancelable progress dialog that shows a message and a cancel-request button,
 * and acts as both ResponseController and PaymentMobileResponse for the payment flow. The button's
 * visibility is toggled through viewButtonCancel and hideButtonCancel, and setRequestMobile binds
 * the button to a reversal request. A timeout opens a separate DialogTimeOut.
 */
package com.renmelio.gui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.payment.mobile.interfaces.PaymentMobileResponse;
import com.renmelio.acquiring.payment.mobile.interfaces.RequestMobile;
import com.renmelio.gui.fonts.MyEditFonts;
import com.renmelio.gui.processing.DialogTimeOut;
import com.renmelio.interfaces.actvity.ResponseController;

public class CustomProgressDialog extends Dialog implements ResponseController , PaymentMobileResponse {
    Context context;
    String message="";
    private TextView lblMessage;
    private Button buttonCancelRequest;
    CustomProgressDialog dialog;
    public CustomProgressDialog(Context context) {
        super(context, R.style.transpanentDialog);
        dialog=this;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_progress);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);
        lblMessage = (TextView) findViewById(R.id.lblMessage);
        buttonCancelRequest=(Button)findViewById(R.id.buttonCancelRequest);
          AcquiringApplication.installStandartFonts(this);

    }
    @Override
    public void show() {
        super.show();
        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

    /**
     * The text is kept in message even when the label was not found.
     */
    public void setMessage(String message) {
        this.message = message;
        if (lblMessage != null)
            lblMessage.setText(message);
    }
    @Override
    public void viewButtonCancel() {
        buttonCancelRequest.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideButtonCancel() {
        buttonCancelRequest.setVisibility(View.GONE);
    }
    /**
     * Each call hands the button to a new MasterForm.OnClick whose runnable asks requestMobile for
     * a reversal, passing false.
     */
    @Override
    public void setRequestMobile(final RequestMobile requestMobile) {
        new MasterForm.OnClick(buttonCancelRequest, new Runnable() {
            @Override
            public void run() {
                requestMobile.requestReversalMobile(false);
            }
        }, false);
    }

    /**
     * Returns this same dialog as its ResponseController.
     */
    public ResponseController gerResponseController() {
        return this;
    }

    /**
     * The Handler is bound to the main Looper whatever thread calls this, and DialogTimeOut gets
     * the passed context rather than the dialog's own.
     */
    @Override
    public void viewTimeOutError(Context context) {
        DialogTimeOut dialogTimeOut= new DialogTimeOut(context,new Handler(Looper.getMainLooper()));
        dialogTimeOut.initDialog();
    }
}
