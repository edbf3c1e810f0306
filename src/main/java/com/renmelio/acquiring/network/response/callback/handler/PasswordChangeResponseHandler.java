/*
 * Handles the reply to a password change. Success prolongs the session and shows a confirmation
 * whose action is the inherited showMain. An error counts a message, prolongs the session, closes
 * the progress dialog and shows the code and text in an OK dialog. Both dialogs are created on the
 * UI thread.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.PasswordChangeResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;

public class PasswordChangeResponseHandler extends AbstractCallbackReceiver<PasswordChangeResponse> {

    public PasswordChangeResponseHandler(Activity context, CustomProgressDialog dialog) {
        super(context, dialog);
        // The retry prompt is the change-password label plus the shared repeat text.
        this.repeatMessage = context.getString(R.string.change_pass) + context.getString(R.string.repeat_message);
    }

    @Override
    protected void onErrorResponse(final PasswordChangeResponse response) {
        Login.incMsgNum();
        prolongSession(response.getSessionTimeout());
        dialogClose();
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                BasicDialog exitDialog = new BasicDialog(context);
                // The text is built as error-code label, code, error-message label, then result
                // text.
                exitDialog.setMessage(context
                        .getString(R.string.error_code)
                        + response.getResultCode()
                        + context.getString(R.string.error_message)
                        + response.getResultString());
                exitDialog.setButtonText(context.getString(R.string.ok));
                exitDialog.show();
            }
        });

    }

    @Override
    public void onSuccess(PasswordChangeResponse response) {
        super.onSuccess(response);
        prolongSession(response.getSessionTimeout());
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Dismissing the confirmation runs showMain.
                InternetReader.showBasicError(context, context.getString(R.string.change_success), showMain);

            }
        });

    }
}
