/*
 * Base fragment for the activation screens that turns a failed Result into one of three
 * bottom-anchored error dialogs. onError checks the result code against repeatCodes and then
 * resetCodes, both filled by subclasses, and picks a dialog. The repeat dialog lets the user
 * dismiss and carry on, the reset dialog dismisses and asks the host ActivationActivity to reset
 * activation, and the plain error dialog offers only exit. Each dialog is handed to the host
 * BaseActivity through showDialogPlus, so the fragment must be attached to an activity of that
 * type when an error arrives.
 */
package com.renmelio.acquiring.library.login.activation;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.AppKiller;
import com.renmelio.acquiring.library.BaseActivity;
import com.renmelio.acquiring.library.login.BuilderMessageException;
import com.renmelio.gui.fonts.MyEditFonts;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.HashSet;
import java.util.Set;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.result.ResultCode;

public abstract class ActivationFragment<T extends ActivationCallbackHandler> extends Fragment {

    /**
     * Empty until a subclass adds codes; a code found here wins even if it is also in resetCodes,
     * because onError checks this set first.
     */
    protected Set<ResultCode> repeatCodes = new HashSet<>();
    /**
     * Result codes that get the reset dialog; consulted only when the code is not in repeatCodes,
     * so any code in neither set ends in the exit-only dialog.
     */
    protected Set<ResultCode> resetCodes = new HashSet<>();

    protected ActivationFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start rather than once at creation, so the fonts are set each time
        // the fragment becomes visible.
        MyEditFonts.simpleSetFontsAppBank(getActivity(), "RGSB", "simpleFonts");
    }

    /**
     * Subclasses receive their typed controller here; T ties each screen to its own
     * ActivationCallbackHandler subtype.
     */
    public abstract void setActivationController(T activationController);

    /**
     * Routing example: if a subclass put USER_NOT_FOUND in repeatCodes, a USER_NOT_FOUND result
     * opens the repeat dialog, while a code in neither set opens showErrorDialog.
     */
    public void onError(Result result) {
        if (repeatCodes.contains(result.getResultCode())) {
            showRepeatDialog(result);
        } else if (resetCodes.contains(result.getResultCode())) {
            showResetDialog(result);
        } else {
            showErrorDialog(result);
        }
    }

    /**
     * The accept button only dismisses, leaving the screen as it was so the user can try again;
     * the other button exits through AppKiller.
     */
    protected void showRepeatDialog(Result result) {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so the
        // user has to press one of its buttons.
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.custom_error_dialog2))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.dialogBackgroundColor)
                .create();
        // Views come from custom_error_dialog2; each id must exist in that layout, or the setText
        // calls below fail on a null view.
        Button acceptButton = (Button) dialog.findViewById(R.id.repeatButton);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.revertButton);
        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView content = (TextView) dialog.findViewById(R.id.dialogContent);
        // A missing description falls back to a generic unknown-error string; otherwise the
        // description is shown as-is, unlike in showErrorDialog.
        if (result.getDescription() == null) {
            content.setText(R.string.unknown_error_description);
        } else {
            content.setText(result.getDescription());
        }
        title.setText(R.string.activation_error_title);
        acceptButton.setText(R.string.continue_button_text);
        cancelButton.setText(R.string.exit_application);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppKiller.killProcess();
            }
        });

        // The help button calls saveDialogPlus and then showCallDialog on the host; the cast fails
        // if the host is not a BaseActivity.
        final ImageView helpButton = (ImageView) dialog.findViewById(R.id.helpButton);

        if(result.getResultCode() == ResultCode.USER_NOT_FOUND){
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).saveDialogPlus();
                    ((BaseActivity) getActivity()).showCallDialog();
                }
            });
        }else {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).saveDialogPlus();
                    ((BaseActivity) getActivity()).showCallDialog();
                }
            });
        }

        ((BaseActivity) getActivity()).showDialogPlus(dialog);
    }

    /**
     * Same layout and flow as showRepeatDialog, but the accept button also calls resetActivation,
     * which requires the host to be an ActivationActivity, not just a BaseActivity.
     */
    protected void showResetDialog(Result result) {
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.custom_error_dialog2))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.dialogBackgroundColor)
                .create();
        Button acceptButton = (Button) dialog.findViewById(R.id.repeatButton);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.revertButton);
        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView content = (TextView) dialog.findViewById(R.id.dialogContent);
        if (result.getDescription() == null) {
            content.setText(R.string.unknown_error_description);
        } else {
            content.setText(result.getDescription());
        }
        title.setText(R.string.activation_error_title);
        acceptButton.setText(R.string.activation_error_reset);
        cancelButton.setText(R.string.exit_application);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((ActivationActivity) getActivity()).resetActivation();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppKiller.killProcess();
            }
        });

        final ImageView helpButton = (ImageView) dialog.findViewById(R.id.helpButton);

        if(result.getResultCode() == ResultCode.USER_NOT_FOUND){
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).saveDialogPlus();
                    ((BaseActivity) getActivity()).showCallDialog();
                }
            });
        }else {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).saveDialogPlus();
                    ((BaseActivity) getActivity()).showCallDialog();
                }
            });
        }

        ((BaseActivity) getActivity()).showDialogPlus(dialog);
    }

    /**
     * Used for codes in neither set. It uses custom_error_dialog3, whose only action button exits,
     * so no revertButton is looked up.
     */
    protected void showErrorDialog(Result result) {
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.custom_error_dialog3))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.dialogBackgroundColor)
                .create();
        Button acceptButton = (Button) dialog.findViewById(R.id.repeatButton);
        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView content = (TextView) dialog.findViewById(R.id.dialogContent);
        if (result.getDescription() == null) {
            content.setText(R.string.unknown_error_description);
        } else {
            // Non-null descriptions pass through BuilderMessageException with the activity as
            // context before display, unlike the other two dialogs, which show the raw text.
            BuilderMessageException message = new BuilderMessageException();
            content.setText(message.getMessage(result.getDescription(), getActivity()));

        }
        title.setText(R.string.activation_error_title);
        acceptButton.setText(R.string.exit_application);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppKiller.killProcess();
            }
        });

        final ImageView helpButton = (ImageView) dialog.findViewById(R.id.helpButton);

        if(result.getResultCode() == ResultCode.USER_NOT_FOUND){
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).saveDialogPlus();
                    ((BaseActivity) getActivity()).showCallDialog();
                }
            });
        }else {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).saveDialogPlus();
                    ((BaseActivity) getActivity()).showCallDialog();
                }
            });
        }

        ((BaseActivity) getActivity()).showDialogPlus(dialog);
    }
}
