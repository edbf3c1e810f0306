/*
 * Builds and shows a bottom-anchored, cancelable DialogPlus that asks the user to confirm leaving.
 * It reuses the generic two-button error layout and fills it with the exit texts. Accepting either
 * kills the whole process or, for other exit types, notifies the optional callback handler and
 * finishes only the given activity. Cancelling just dismisses the dialog. The help icon leaves the
 * dialog open and asks the activity to save it and then show its call dialog.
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
import com.renmelio.acquiring.library.util.ExitType;
import com.renmelio.acquiring.library.util.KillProcessCallBackHandler;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class CloseDialogs {

    public static void showOnCloseDialog(final BaseActivity activity, final ExitType exitType, final KillProcessCallBackHandler killProcessCallBackHandler) {
        // The one-element array holds the dialog so the anonymous click listeners below can reach
        // the same instance.
        final DialogPlus[] addDialog = new DialogPlus[1];
        addDialog[0] = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.custom_error_dialog2))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.dialogBackgroundColor)
                .create();

        // In this layout the "repeat" and "revert" views serve as accept and cancel, and the casts
        // rely on their view types there.
        Button acceptButton = (Button) addDialog[0].findViewById(R.id.repeatButton);
        TextView cancelButton = (TextView) addDialog[0].findViewById(R.id.revertButton);
        TextView title = (TextView) addDialog[0].findViewById(R.id.dialogTitle);
        TextView content = (TextView) addDialog[0].findViewById(R.id.dialogContent);

        title.setText(R.string.on_exit_title);
        content.setText(R.string.on_exit_description);
        acceptButton.setText(R.string.on_exit_accept_text);
        cancelButton.setText(R.string.on_exit_cancel_text);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null exit type is handled like KILL_PROCESS, so a caller that passes null ends
                // the whole process rather than one activity.
                if (exitType == null || exitType == ExitType.KILL_PROCESS) {
                    AppKiller.killProcess();
                } else {
                    // The handler is optional, and exit(true) reaches it before the activity
                    // finishes.
                    if (killProcessCallBackHandler != null) {
                        killProcessCallBackHandler.exit(true);
                    }
                    activity.finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog[0].dismiss();
            }
        });

        ImageView helpButton = (ImageView) addDialog[0].findViewById(R.id.helpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help does not dismiss this dialog: the activity first saves it and then shows
                // the call dialog.
                activity.saveDialogPlus();
                activity.showCallDialog();
            }
        });

        activity.showDialogPlus(addDialog[0]);
    }
}
