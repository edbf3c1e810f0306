/*
 * Shows a two-button dialog on the UI thread. Its repeat button calls into the controller held in
 * Config.controller, chosen by that controller's runtime type. Its cancel button finishes the
 * activity with result code 104.
 */
package com.renmelio.acquiring.runnable.dialog;

import android.app.Activity;
import android.content.Context;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.interfaces.ControllerEmvRoam2;
import com.renmelio.interfaces.ControllerEmvRoam750;
import com.renmelio.interfaces.spire.SpireControllerPrototype;

public class TransactionDialogCreater {
    public static void showRepeatTransactionDialog(final String message, final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
                dialog.setMessage(message);
                dialog.setMessageButton(context.getString(R.string._repeat), context.getString(R.string.cancel));
                Runnable onOk = new Runnable() {
                    @Override
                    public void run() {
                        // Dispatches on the runtime type of controllerPrototype: getForPan0000 for
                        // the two EMV controller classes, getCardData(0, 0) for Spire prototypes;
                        // any other type makes this button call nothing.
                        if (Config.controller.controllerPrototype instanceof ControllerEmvRoam750) {
                            ((ControllerEmvRoam750) Config.controller.controllerPrototype).getForPan0000();
                        }
                        if (Config.controller.controllerPrototype instanceof ControllerEmvRoam2) {
                            ((ControllerEmvRoam2) Config.controller.controllerPrototype).getForPan0000();
                        }
                        if (Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
                            Config.controller.getCardData(0, 0);
                        }
                    }
                };
                // setResult comes before finish so the calling activity receives code 104 in its
                // result callback.
                Runnable onCancel = new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).setResult(104);
                        ((Activity) context).finish();
                    }
                };

                dialog.setCancelButton(onCancel);
                dialog.setButton(onOk);
                dialog.show();

            }
        });
    }
}
