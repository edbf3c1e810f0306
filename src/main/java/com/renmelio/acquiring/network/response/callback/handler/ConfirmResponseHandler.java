/*
 * Handles the reply to a confirmation request sent from Sign or MobilePaymentConfirmActivity. On
 * success it extends the session, closes the dialog and calls the screen's success method; Sign is
 * told only in syncMode. In syncMode a failure runs the base handling or shows the error, then the
 * Sign cancel action from getOnCancelOk("true"). Outside syncMode a failure only closes the dialog
 * and increments the Login message counter.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MobilePaymentConfirmActivity;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.ConfirmResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

import ru.fenvavo.utils.network.util.MappedException;

public class ConfirmResponseHandler extends AbstractCallbackReceiver<ConfirmResponse> {

    /**
     * When true, context is cast to Sign on every failure path, so syncMode must only be used with
     * a Sign screen.
     */
    boolean syncMode;

    public ConfirmResponseHandler(Activity context, CustomProgressDialog dialog, boolean syncMode) {
        super(context, dialog);
        this.syncMode = syncMode;
        repeatMessage = context.getResources().getString(R.string.repeat_message);
    }

    @Override
    public void onSuccess(ConfirmResponse response) {
        super.onSuccess(response);
        prolongSession(response.getSessionTimeout());
        dialogClose();

        // For Sign without syncMode, success does nothing beyond closing the dialog.
        if (context instanceof Sign) {
            if (syncMode) {
                ((Sign) context).confirmSuccess();
            }
        } else if (context instanceof MobilePaymentConfirmActivity) {
            ((MobilePaymentConfirmActivity) context).successConfirm();
        }
    }

    @Override
    protected void onNetworkExceptionRaised() {
        if (syncMode) {
            super.onNetworkExceptionRaised();
            ((Sign)context).getOnCancelOk("true").run();
        } else {
            dialogClose();
            Login.incMsgNum();
        }
    }

    @Override
    protected void onOtherExceptionRaised(MappedException mappedException) {
        if (syncMode) {
            super.onOtherExceptionRaised(mappedException);
            ((Sign)context).getOnCancelOk("true").run();
        } else {
            dialogClose();
            Login.incMsgNum();
        }
    }

    @Override
    protected void onErrorResponse(final ConfirmResponse response) {

        // The counter and the session are updated before the mode branch, so both modes do them.
        Login.incMsgNum();
        prolongSession(response.getSessionTimeout());

        // Outside syncMode an error reply is only counted, and the dialog is closed.
        if (syncMode) {
            dialogClose();
            // The error is posted to the handler with goBack as its follow-up, while the cancel
            // action runs at once on the current thread without waiting for the posted dialog.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InternetReader
                            .showBasicError(context, context.getString(R.string.error_code)
                                    + response.getResultCode() + context.getString(R.string.error_message)
                                    + response.getResultString(), goBack);
                }
            });
            ((Sign)context).getOnCancelOk("true").run();
        } else {
            dialogClose();
        }
    }
}
