/*
 * Shows a one-button dialog whose message falls back to the AID format error string when null.
 * Pressing the button sets result code 105 on the hosting activity and finishes it.
 */
package com.renmelio.gui.reader;

import android.app.Activity;
import android.content.Context;

import com.renmelio.acquiring.R;
import com.renmelio.gui.BasicDialog;

public class DialogClose {
    private Context context = null;

    public DialogClose(Context context) {
        this.context = context;
    }

    public void createDialog(String message) {
        String messageText = message;
        if (message == null) {
            messageText = context.getString(R.string.aid_format_error);
        }

        BasicDialog dialogClose = new BasicDialog(context);

        dialogClose.setMessage(messageText);
        // The context is cast to Activity only when the button runs.
        dialogClose.setButton(new Runnable() {

            @Override
            public void run() {
                ((Activity) context).setResult(105);
                ((Activity) context).finish();
            }
        });

        dialogClose.show();
    }
}
