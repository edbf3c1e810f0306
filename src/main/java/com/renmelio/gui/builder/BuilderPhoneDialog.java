/*
 * Builds and shows a two-button dialog that offers to call a phone number. The confirm button
 * opens the system dialer and the cancel button dismisses the dialog. The context given at
 * construction is used both for string lookups and for starting the dialer.
 */
package com.renmelio.gui.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renmelio.acquiring.R;
import com.renmelio.gui.BasicDialogTwoButtonPhone;

public class BuilderPhoneDialog {

    private Context context = null;

    public BuilderPhoneDialog(Context localContext) {
        this.context = localContext;
    }

    /**
     * Shows a two-button dialog; confirming opens the dialer with number prefilled, and cancelling
     * only dismisses the dialog. The shown dialog is returned.
     */
    public BasicDialogTwoButtonPhone createDialogCallPhone(final String number) {
        final BasicDialogTwoButtonPhone dialog = new BasicDialogTwoButtonPhone(context);
        dialog.setMessage(context.getString(R.string.phone_line_1));
        dialog.setMessageButton(context.getString(R.string.action_call_string), context.getString(R.string.cancel_call_string));

        Runnable actionCall = new Runnable() {
            @Override
            public void run() {
                callPhone(number);
            }
        };

        Runnable actionCancel = new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        };

        dialog.setButton(actionCall);
        dialog.setCancelButton(actionCancel);

        dialog.show();
        return dialog;
    }

    private void callPhone(String phoneNumber) {
        // ACTION_DIAL only prefills the number in the dialer, so the user still places the call
        // and no call permission is needed. The number is appended without encoding, so "5551234"
        // becomes "tel:5551234".
        String uri = "tel:" + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        context.startActivity(intent);
    }
}
