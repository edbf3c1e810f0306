/*
 * Holds a title and two button labels for a blocking error dialog, and shows that dialog with a
 * message given on each call. The four-argument constructor takes the texts as given. The
 * one-argument constructor loads the activation-error title, the continue label and the
 * exit-application label from the activity's resources. Each showErrorDialog call builds a new
 * non-cancelable bottom DialogPlus from the shared two-button layout. In it, accept only
 * dismisses, cancel kills the whole process, and help asks the activity to save the dialog and
 * show its call dialog.
 */
package com.renmelio.acquiring.library.gui.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.AppKiller;
import com.renmelio.acquiring.library.BaseActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class ErrorDialogs {

    private BaseActivity activity;
    private String titleMessage;
    private String acceptMessage;
    private String cancelMessage;

    public ErrorDialogs(BaseActivity activity, String titleMessage, String acceptMessage, String cancelMessage) {
        this.activity = activity;
        this.titleMessage = titleMessage;
        this.acceptMessage = acceptMessage;
        this.cancelMessage = cancelMessage;
    }

    /**
     * The strings are resolved once here, so every dialog this instance shows uses the same title
     * and labels.
     */
    public ErrorDialogs(BaseActivity activity) {
        this.activity = activity;
        titleMessage = activity.getString(R.string.activation_error_title);
        acceptMessage = activity.getString(R.string.continue_button_text);
        cancelMessage = activity.getString(R.string.exit_application);
    }

    /**
     * The argument becomes the dialog body, and only the body changes from one call to the next.
     */
    public void showErrorDialog(String conTEntmessage) {
        final DialogPlus[] addDialog = new DialogPlus[1];
        // Because the dialog is not cancelable, Back and taps outside leave it open; the accept
        // button is the only way to close it without ending the process.
        addDialog[0] = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.custom_error_dialog2))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM) //Gravity.BOTTOM
                .setContentBackgroundResource(R.color.dialogBackgroundColor)
                .create();

        Button acceptButton = (Button) addDialog[0].findViewById(R.id.repeatButton);
        TextView cancelButton = (TextView) addDialog[0].findViewById(R.id.revertButton);
        TextView title = (TextView) addDialog[0].findViewById(R.id.dialogTitle);
        TextView content = (TextView) addDialog[0].findViewById(R.id.dialogContent);

        title.setText(titleMessage);
        acceptButton.setText(acceptMessage);
        cancelButton.setText(cancelMessage);
        content.setText(conTEntmessage);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept, labelled "continue" by default, only closes the dialog and leaves the
                // activity running.
                addDialog[0].dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, labelled "exit application" by default, ends the process rather than
                // just closing the activity.
                AppKiller.killProcess();
            }
        });

        ImageView helpButton = (ImageView) addDialog[0].findViewById(R.id.helpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.saveDialogPlus();
                activity.showCallDialog();
            }
        });

        activity.showDialogPlus(addDialog[0]);
    }
}
