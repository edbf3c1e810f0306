/*
 * Shows a list dialog for choosing the payment server. Each of the first three choices puts a
 * fixed URL on the activity, saves it and closes the dialog. The fourth choice hands control to
 * the activity's own dialog for typing an address.
 */
package com.renmelio.acquiring.authorization;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renmelio.acquiring.activity.MasterForm;

public class DialogBuilder
{
    public static void createDialog(final MasterForm activity)
    {
        // The position of each label in this array is the item index passed to onClick, so
        // reordering it requires reordering the switch cases too.
        final CharSequence[] items = {"DEMO", "DEV1", "DEV2", "Change server"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u0420\u2019\u0421\u2039\u0420\u00b1\u0420\u00b5\u0421\u0402\u0420\u0451\u0421\u201a\u0420\u00b5 \u0420\u00b0\u0420\u0491\u0421\u0402\u0420\u00b5\u0421\u0403");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0: // Demo
                        // Each preset passes the same URL to setServerUrl and to saveServerUrl, so
                        // editing one literal means editing its twin in the next line.
                        activity.setServerUrl("https://vs.payments.example:21003");
                        activity.saveServerUrl("https://vs.payments.example:21003");
                        dialog.dismiss();
                        break;
                    case 1: // Dev 1
                        activity.setServerUrl("https://dev.payments.example:21006");
                        activity.saveServerUrl("https://dev.payments.example:21006");
                        dialog.dismiss();
                        break;
                    case 2: // Dev 2
                        activity.setServerUrl("https://vs.payments.example:21001");
                        activity.saveServerUrl("https://vs.payments.example:21001");
                        dialog.dismiss();
                        break;
                    case 3: // Manual input server address
                        // No dismiss call here; this list dialog is left to its own handling while
                        // the activity opens the address input.
                        activity.showInputAddressDialog();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
