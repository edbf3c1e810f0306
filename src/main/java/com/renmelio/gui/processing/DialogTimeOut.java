/*
 * Shows a timeout error dialog whose single button sets result code 105 on the hosting activity
 * and then finishes it. initDialog posts the build to the given handler, so the dialog is created
 * and shown on that handler's thread. manager creates a fresh dialog, fills in the message, button
 * action and button text, and shows it.
 */
package com.renmelio.gui.processing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.renmelio.acquiring.R;
import com.renmelio.gui.BasicDialog;

public class DialogTimeOut {

    private BasicDialog dialog = null;
    private Handler handler = null;
    private Context context = null;

    public DialogTimeOut(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void initDialog() {
        handler.post(new Runnable() {
            public void run() {
                manager();
            }
        });
    }

    private void manager() {
        create();
        setMessage(context.getString(R.string.timeout_error_transaction));
        setRunnable(105);
        setMessageButton(context.getString(R.string.continiue));
        show();
    }

    private void create() {
        dialog = new BasicDialog(context);
    }

    private void setMessage(String textMessage) {
        // Each setter creates the dialog if none exists yet, so the setters work in any order.
        // manager still calls create first, which replaces any earlier dialog.
        if (dialog == null) {
            create();
        }
        dialog.setMessage(textMessage);
    }

    private void setRunnable(final int code) {
        if (dialog == null) {
            create();
        }
        dialog.setButton(new Runnable() {
            public void run() {
                ((Activity) context).setResult(code);
                ((Activity) context).finish();
            }
        });
    }

    private void setMessageButton(String textMessage) {
        if (dialog == null) {
            create();
        }
        dialog.setButtonText(textMessage);
    }

    private void show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
    }
}
