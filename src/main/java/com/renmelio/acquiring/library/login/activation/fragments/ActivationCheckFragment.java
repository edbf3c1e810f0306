/*
 * Shows the activation-code entry screen. The activation type, destination and code lifetime
 * arrive as arguments and become a hint text. Two buttons hand either a resend request or the
 * typed code to the controller given through setActivationController. An optional lifetime watcher
 * is shown against the resend button in onStart and hidden in onStop, so it is visible only while
 * the fragment is started. The constructor sorts result codes into the repeatCodes and resetCodes
 * groups inherited from ActivationFragment.
 */
package com.renmelio.acquiring.library.login.activation.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.BaseActivity;
import com.renmelio.acquiring.library.gui.dialogs.ErrorDialogs;
import com.renmelio.acquiring.library.login.activation.ActivationCommandController;
import com.renmelio.acquiring.library.login.activation.ActivationFragment;
import com.renmelio.acquiring.library.login.activation.CodeSendingRepeatHandler;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationCodeLifetimeWatcher;
import com.renmelio.acquiring.library.login.activation.gui.util.PhoneTextWatcher;
import com.renmelio.acquiring.library.util.KeyboardManager;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.result.ResultCode;

/**
 * The type Activation code enter fragment.
 */
public class ActivationCheckFragment<T extends ActivationCallbackHandler & CodeSendingRepeatHandler & ActivationCommandController>
        extends ActivationFragment<T> {

    private Button repeatCodeSendingButton;

    private Button activateButton;

    private EditText codeEt;

    private TextView hintTv;

    /**
     * Optional. When it is left null, onStart and onStop skip showing and hiding it.
     */
    private ActivationCodeLifetimeWatcher activationCodeLifetimeWatcher;

    /**
     * Must be set before either button is clicked, because both click listeners call it directly.
     */
    private T activationController;

    /**
     * Instantiates a new Activation code enter fragment.
     */
    public ActivationCheckFragment() {
        // Wrong and expired codes go into repeatCodes, while sending, user and blocking failures
        // go into resetCodes. ActivationMainFragment puts those same four into repeatCodes, so one
        // result code is grouped differently depending on which screen registered it.
        repeatCodes.add(ResultCode.WRONG_ACTIVATION_CODE);
        repeatCodes.add(ResultCode.ACTIVATION_CODE_EXPIRED);

        resetCodes.add(ResultCode.ACTIVATION_CODE_NOT_SENT);
        resetCodes.add(ResultCode.USER_NOT_FOUND);
        resetCodes.add(ResultCode.USER_INACTIVE);
        resetCodes.add(ResultCode.ACTIVATION_BLOCKED);
    }

    public void setActivationCodeLifetimeWatcher(ActivationCodeLifetimeWatcher activationCodeLifetimeWatcher) {
        this.activationCodeLifetimeWatcher = activationCodeLifetimeWatcher;
    }

    @Override
    public void setActivationController(T activationController) {
        this.activationController = activationController;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activation_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        repeatCodeSendingButton = (Button) getView().findViewById(R.id.repeat_code_sending_button);
        activateButton = (Button) getView().findViewById(R.id.activate_button);
        codeEt = (EditText) getView().findViewById(R.id.code_et);
        hintTv = (TextView) getView().findViewById(R.id.activation_code_hint_tv);

        // Resize mode lets the layout shrink above the keyboard. ActivationMainFragment sets the
        // same activity window to pan mode, so each screen applies its own mode to the shared
        // window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The keys must match the ones used to fill the arguments bundle. A missing "CodeLifetime"
        // reads as 0 from Bundle.getInt, which the hint then renders as zero seconds.
        ActivationType activationType = (ActivationType) getArguments().getSerializable(
                "ActivationType"
        );
        String destination = getArguments().getString("Destination");
        int codeLifetime = getArguments().getInt("CodeLifetime");

        repeatCodeSendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CodeSendingRepeatHandler) activationController).onCodeSendingRepeatReceived();
            }
        });

        hintTv.setText(getDescription(activationType, destination, codeLifetime));

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KeyboardManager(getActivity()).hideSoftKeyboard();

                // The code is sent as typed, with no trimming. Only a completely empty field is
                // rejected, so a field holding just spaces is still sent.
                String key = codeEt.getText().toString();

                if (key != null && !key.isEmpty()) {
                    ((ActivationCommandController) activationController).sendActivationCode(key);
                } else {
                    ErrorDialogs dialog = new ErrorDialogs((BaseActivity) getActivity());
                    dialog.showErrorDialog(getString(R.string.error_empty));
                }
            }
        });
    }

    @Override
    public void onStart() {
        // The button is looked up again from the current view rather than reused from
        // onViewCreated, so the watcher receives the button that is on screen now.
        repeatCodeSendingButton =
                (Button) getView().findViewById(R.id.repeat_code_sending_button);

        if (activationCodeLifetimeWatcher != null) {
            activationCodeLifetimeWatcher.show(getActivity(), repeatCodeSendingButton);
        }

        super.onStart();
    }

    /**
     * Builds the hint by joining the type-specific sentence, the start text, the lifetime value
     * and the end text with no separators, so any spacing has to live in the string resources.
     */
    private String getDescription(ActivationType activationType, String destination, int codeLifetime) {
        String activationTypeText;
        // Only PHONE gets its own text, with the destination formatted by
        // PhoneTextWatcher.customizePhoneNumber. Every other type falls to the email text with the
        // raw destination. A null activationType throws NullPointerException at this switch.
        switch (activationType) {
            case PHONE: {
                activationTypeText = getString(R.string.activation_code_input_by_phone_text,
                        PhoneTextWatcher.customizePhoneNumber(destination));

                break;
            }
            default: {
                activationTypeText = getString(R.string.activation_code_input_by_email_text,
                        destination);
            }
        }

        String startExpireCode = getString(R.string.activation_code_input_expire_code_start_text);

        String expireCodeValue;

        // Whole minutes are used whenever the lifetime is at least 60 seconds, and the leftover
        // seconds are dropped. For example, 300 gives "5" plus the minute text, 150 gives "2" plus
        // the minute text, and 45 gives "45" plus the second text.
        if (codeLifetime / 60 > 0) {
            expireCodeValue = codeLifetime / 60 +
                    getString(R.string.activation_code_input_expire_code_minute_text);
        } else {
            expireCodeValue = codeLifetime % 60 +
                    getString(R.string.activation_code_input_expire_code_second_text);
        }

        String endExpireCode = getString(R.string.activation_code_input_expire_code_end_text);

        String result = activationTypeText + startExpireCode + expireCodeValue + endExpireCode;

        return result;
    }

    @Override
    public void onStop() {
        // Pairs with the show call in onStart, so the watcher is hidden whenever the fragment
        // stops.
        if (activationCodeLifetimeWatcher != null) {
            activationCodeLifetimeWatcher.hide();
        }

        super.onStop();
    }
}
