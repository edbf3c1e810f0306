/*
 * Shows the PIN confirmation screen. The PIN from the previous step arrives in the "Pin" argument,
 * and the user types it again on the same keyboard and PinEntryView arrangement used by the entry
 * screen. onPinFilled compares the two PINs. On a match, the PIN is stored in the static
 * Login.encodedPass and the controller's onPinCodeRepeated is called. On a mismatch, a dialog is
 * shown whose continue button dismisses it and triggers the activity's back handling.
 * onViewCreated reads the previous PIN before onActivityCreated builds the keyboard, so the
 * comparison value is in place before input can arrive.
 */
package com.renmelio.acquiring.library.login.activation.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.library.BaseActivity;
import com.renmelio.acquiring.library.gui.CustomNumericKeyboardView;
import com.renmelio.acquiring.library.gui.PinEntryView;
import com.renmelio.acquiring.library.login.activation.ActivationCommandController;
import com.renmelio.acquiring.library.login.activation.ActivationFragment;
import com.renmelio.acquiring.library.login.activation.CodeSendingRepeatHandler;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.service.result.ResultCode;

/**
 * The type Activation pin repeat fragment.
 */
public class ActivationPinRepeatFragment<T extends ActivationCallbackHandler & CodeSendingRepeatHandler & ActivationCommandController>
        extends ActivationFragment<T>
        implements CustomNumericKeyboardView.OnNumericKeyboardClickListener, PinEntryView.PinFillingListener {

    private PinEntryView pinEntryView;

    private ActivationCommandController commandController;

    /**
     * Read from the "Pin" argument. It must be present, because onPinFilled calls equals on it.
     */
    private String previousPin;

    /**
     * Instantiates a new Activation pin repeat fragment.
     */
    public ActivationPinRepeatFragment() {
        // Every listed failure is a reset code here, including the wrong and expired activation
        // codes that ActivationCheckFragment treats as repeat codes.
        resetCodes.add(ResultCode.WRONG_ACTIVATION_CODE);
        resetCodes.add(ResultCode.ACTIVATION_CODE_EXPIRED);
        resetCodes.add(ResultCode.USER_NOT_FOUND);
        resetCodes.add(ResultCode.USER_INACTIVE);
        resetCodes.add(ResultCode.ACTIVATION_BLOCKED);
    }

    /**
     * Unlike ActivationPinEnterFragment, this setter is where the command controller comes from,
     * cast from the combined controller type.
     */
    @Override
    public void setActivationController(T activationController) {
        commandController = (ActivationCommandController) activationController;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activation_pin_repeat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        previousPin = getArguments().getString("Pin");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {
        EditText mPinFirstDigitEditText = (EditText) getView().findViewById(R.id.pin_first_edittext);
        EditText mPinSecondDigitEditText = (EditText) getView().findViewById(R.id.pin_second_edittext);
        EditText mPinThirdDigitEditText = (EditText) getView().findViewById(R.id.pin_third_edittext);
        EditText mPinForthDigitEditText = (EditText) getView().findViewById(R.id.pin_forth_edittext);
        EditText mPinHiddenEditText = (EditText) getView().findViewById(R.id.pin_hidden_edittext);

        CustomNumericKeyboardView customNumericKeyboardView = new CustomNumericKeyboardView();

        customNumericKeyboardView.init(getActivity(),
                (LinearLayout) getView().findViewById(R.id.numeric_keyboard_layout),
                (int) getResources().getDimension(R.dimen.custom_keyboard_cell_activation_size),
                false, this);

        pinEntryView = new PinEntryView(getActivity(), mPinFirstDigitEditText,
                mPinSecondDigitEditText, mPinThirdDigitEditText, mPinForthDigitEditText,
                mPinHiddenEditText, customNumericKeyboardView.getKeyboardController(),
                this);

        pinEntryView.init();
    }

    @Override
    public void onClick(CustomNumericKeyboardView.Key key) {
        // Same forwarding as on the entry screen: the key value plus whether it is CODE_BACK.
        pinEntryView.changeData(key.getValue(), key == CustomNumericKeyboardView.Key.CODE_BACK);
    }

    @Override
    public void onPinFilled(String pin) {
        // The comparison is exact equality of the whole string. For example, "1234" followed by
        // "1243" leads to the wrong-PIN dialog, and no controller call is made.
        if (previousPin.equals(pin)) {
            Login.encodedPass = pin;
            commandController.onPinCodeRepeated(pin);
        } else {
            showWrongPinDialog();
        }
    }

    private void showWrongPinDialog() {
        // Built with setCancelable(false) and bottom gravity. Its views are looked up by id in
        // custom_error_dialog3, so that layout must contain repeatButton, dialogTitle,
        // dialogContent and helpButton.
        final DialogPlus dialog =
                DialogPlus.newDialog(getActivity()).setContentHolder(new ViewHolder(R.layout.custom_error_dialog3))
                        .setCancelable(false).setGravity(Gravity.BOTTOM)
                        .setContentBackgroundResource(R.color.dialogBackgroundColor)
                        .create();

        Button acceptButton = (Button) dialog.findViewById(R.id.repeatButton);

        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView content = (TextView) dialog.findViewById(R.id.dialogContent);

        title.setText(R.string.activation_error_title);

        content.setText(R.string.activation_error_wrong_pin);

        acceptButton.setText(R.string.continue_button_text);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onBackPressed, so it is not left on screen while
                // the activity handles the back action.
                dialog.dismiss();

                getActivity().onBackPressed();
            }
        });

        ImageView helpButton = (ImageView) dialog.findViewById(R.id.helpButton);

        // The help button leaves the error dialog open. It calls the host BaseActivity's
        // saveDialogPlus before showCallDialog.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).saveDialogPlus();

                ((BaseActivity) getActivity()).showCallDialog();
            }
        });

        ((BaseActivity) getActivity()).showDialogPlus(dialog);
    }
}
