/*
 * Fragment activity base that tracks at most one visible dialog, either a DialogPlus or a progress
 * dialog. Every show method first calls dismissDialogPlus(), so showing one hides the other.
 * saveDialogPlus() and showCallDialog() work as a pair: the current dialog is parked in
 * savedDialogPlus, the call dialog is shown, and its dismiss listener shows the parked dialog
 * again.
 */
package com.renmelio.acquiring.library;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.library.util.ApplicationUtils;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.gui.builder.BuilderPhoneDialog;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * Base of the library screens: keeps one bottom dialog (DialogPlus) or one progress dialog on
 * screen at a time, and offers the help-line call dialog.
 */
public class BaseActivity extends FragmentActivity {

    private DialogPlus dialogPlus;
    /**
     * The dialog put aside by saveDialogPlus(); it comes back when the call dialog closes.
     */
    private DialogPlus savedDialogPlus;
    private CustomProgressDialog progressDialog;

    public AcquiringApplication getCurrentApplication() {
        // The cast throws ClassCastException if the process's application object is not an
        // AcquiringApplication.
        return (AcquiringApplication) getApplication();
    }

    /**
     * Replaces whatever dialog or progress is shown by the given dialog.
     */
    public void showDialogPlus(DialogPlus dialog) {
        dismissDialogPlus();
        dialogPlus = dialog;
        dialogPlus.show();
    }

    /**
     * Hides the shown dialog and keeps it until the call dialog is closed.
     */
    public void saveDialogPlus() {
        // Must be taken before dismissDialogPlus() clears dialogPlus; in the other order nothing
        // would be saved. A progress dialog is closed but never saved.
        savedDialogPlus = dialogPlus;
        dismissDialogPlus();
    }

    /**
     * Closes the shown dialog and the progress dialog, if any.
     */
    public void dismissDialogPlus() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
            dialogPlus = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showProgressDialog() {
        dismissDialogPlus();
        progressDialog = new CustomProgressDialog(this);
        // The Back key cannot close it; only dismissDialogPlus() or another show call removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Offers to dial the help line; when this dialog closes, the dialog saved before is shown
     * again.
     */
    public void showCallDialog() {
        new BuilderPhoneDialog(this).createDialogCallPhone(ApplicationUtils.getPhoneHelpNumber(this))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Cleared once it is shown again, so a later call dialog does not bring
                        // back the same dialog.
                        if (savedDialogPlus != null) {
                            showDialogPlus(savedDialogPlus);
                            savedDialogPlus = null;
                        }
                    }
                });
    }
}
