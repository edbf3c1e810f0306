/*
 * Processes the server reply to a transaction reversal. Success, an error reply and a session
 * timeout each show a message whose dismissal runs the inherited showMain runnable. Other
 * exceptions only close the progress dialog after the inherited handling.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.ReversalResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

import ru.fenvavo.utils.network.util.MappedException;

public class ReversalResponseHandler extends AbstractCallbackReceiver<ReversalResponse> {
    public ReversalResponseHandler(Activity context, CustomProgressDialog dialog) {
        super(context, dialog);
        repeatMessage = context.getString(R.string.return_transaction) + context.getString(R.string.repeat_message);
    }

    @Override
    public void onSuccess(ReversalResponse response) {
        super.onSuccess(response);
        dialogClose();
        prolongSession(response.getSessionTimeout().intValue());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The success text goes through the same error-dialog helper, with showMain run on
                // dismissal.
                InternetReader.showBasicError(context, context.getString(R.string.successful_reverse_mobile_payment), showMain);
            }
        });
    }

    @Override
    protected void onErrorResponse(final ReversalResponse response) {
        dialogClose();
        // Some error replies carry no timeout, so the session is only prolonged when one is
        // present.
        if (response.getSessionTimeout() != null) {
            prolongSession(response.getSessionTimeout().intValue());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The same session-timeout text is shown whatever the result code is.
                InternetReader.showBasicError(context, context.getString(R.string.error_code_reversal_session_timeout), showMain);
            }
        });
    }

    @Override
    protected void onSessionTimeout() {
        // Inherited timeout handling runs first, then the message is posted.
        super.onSessionTimeout();
        handler.post(new Runnable() {
            @Override
            public void run() {
                InternetReader.showBasicError(context, context.getString(R.string.error_code_reversal_session_timeout), showMain);
            }
        });
    }

    @Override
    protected void onOtherExceptionRaised(MappedException mappedException) {
        super.onOtherExceptionRaised(mappedException);
        // The dialog is closed after the inherited handling has run.
        dialogClose();
    }

}
