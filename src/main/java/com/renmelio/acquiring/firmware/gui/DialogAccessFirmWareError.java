/*
 * Shows two-button dialogs for when reader firmware can't be accessed. Both dialogs put the
 * install action first and cancel second. Install goes to the main menu when a firmware manager
 * handler exists, then closes the activity. The two cancel paths differ: one ends the activity
 * with a result code, and the other hands control back through a callback.
 */
package com.renmelio.acquiring.firmware.gui;

import android.app.Activity;
import android.content.Intent;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.data.TransactionData;
import com.renmelio.acquiring.firmware.callbacs.MandatoryLabelResponse;
import com.renmelio.acquiring.firmware.util.FirmWareIntentUtil;
import com.renmelio.gui.BasicDialogTwoButton;

public class DialogAccessFirmWareError {

    /**
     * The context is cast to MasterForm when the handler is set, so it must be a MasterForm then,
     * or the cast throws ClassCastException.
     */
    public static void createDialog(final Activity context) {

        BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
        dialog.setMessage(context.getString(R.string.error_access_update_reader));
        dialog.setButton(new Runnable() {
            @Override
            public void run() {
                if (Config.managerFwHandler!= null) {
                    FirmWareIntentUtil.startIntentMainMenu((MasterForm) context, true);
                }
               // Finishes even when the handler is null, so the activity closes either way.
               context.finish();
            }
        });
        dialog.setCancelButton(new Runnable() {
            @Override
            public void run() {
                // Reports result code 103 with an empty Intent to the activity that started this
                // one.
                context.setResult(103, new Intent());
                context.finish();
            }
        });
        dialog.setMessageButton(context.getString(R.string.button_install_fw), context.getString(R.string.cancel));
        dialog.show();
    }

    /**
     * Same install path as createDialog. Here cancel neither finishes the activity nor sets a
     * result: it resumes the operation with the given transaction data.
     */
    public static void createSelectDialog(final Activity context, final MandatoryLabelResponse mandatoryLabelResponse, final TransactionData transactionData) {

        BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
        dialog.setMessage(context.getString(R.string.error_access_update_reader_2));
        dialog.setButton(new Runnable() {
            @Override
            public void run() {
                if (Config.managerFwHandler != null) {
                    FirmWareIntentUtil.startIntentMainMenu((MasterForm) context, true);
                }
                context.finish();
            }
        });
        dialog.setCancelButton(new Runnable() {
            @Override
            public void run() {
                 // mandatoryLabelResponse must be non-null, or pressing cancel throws
                 // NullPointerException.
                 mandatoryLabelResponse.continueOperation(transactionData);
            }
        });
        dialog.setMessageButton(context.getString(R.string.button_install_fw), context.getString(R.string.cancel));
        dialog.show();
    }
}
