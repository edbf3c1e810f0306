/*
 * Static helpers that show message dialogs: one-button errors through
 * InternetReader.showBasicError or BasicDialog, and two-button prompts through
 * BasicDialogTwoButton with caller-supplied Runnables. All helpers except ShowDialogRunnable cast
 * the Context to Activity, so passing any other kind of Context throws ClassCastException.
 * ShowDialog and showIDialog build their dialogs inside runOnUiThread, so they can be called from
 * background threads.
 */
package com.renmelio.acquiring.runnable.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogTwoButton;

public class DialogView {

    public static void ShowDialogIntent(final Context context, String message) {
        InternetReader.showBasicError(context, message, new Runnable() {
            @Override
            public void run() {
                // When the error dialog's runnable fires, this opens the class that
                // getExtendedClass returns for Mainmenu and then finishes the current activity, so
                // it leaves the back stack.
                Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Mainmenu.class));
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    public static void ShowDialogRunnable(Context context, String message, Runnable run, String messageOk) {
        InternetReader.showBasicError(context, message, run, messageOk);
    }

    public static void ShowDialog(final Context context, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasicDialog exitDialog = new BasicDialog(context);
                exitDialog.setMessage(message);
                exitDialog.setButtonText(context.getString(R.string.ok));
                exitDialog.show();
            }
        });
    }

    public static void showIDialog(final Context context, final String message, final Runnable runnableDone,
                                   final Runnable runnableSkip, final String textSuccessButton, final String textCancelButton) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
                dialog.setMessage(message);
                dialog.setButton(runnableDone);
                dialog.setCancelButton(runnableSkip);
                dialog.setButtonText(textSuccessButton);
                dialog.setCancelButtonText(textCancelButton);
                // Skips show() if the activity is already finishing, since showing a dialog on a
                // window that is being torn down can throw.
                if (!((Activity) context).isFinishing()) dialog.show();
            }
        });
    }

    /**
     * Preset of showIDialog whose labels come from R.string.continiue and R.string.exit;
     * runnableDone is bound to the main button and runnableSkip to the cancel button.
     */
    public static void showI1Dialog(Context context, String message, Runnable runnableDone, Runnable runnableSkip) {
        String textSuccessButton = context.getString(R.string.continiue);
        String textCancelButton = context.getString(R.string.exit);
        DialogView.showIDialog(context, message, runnableDone, runnableSkip, textSuccessButton, textCancelButton);
    }

    /**
     * Same as showI1Dialog, but labelled from R.string.already_done and R.string.skip.
     */
    public static void showI2Dialog(Context context, String message, Runnable runnableDone, Runnable runnableSkip) {
        String textSuccessButton = context.getString(R.string.already_done);
        String textCancelButton = context.getString(R.string.skip);
        DialogView.showIDialog(context, message, runnableDone, runnableSkip, textSuccessButton, textCancelButton);
    }

}
