/*
 * Shows the first activation screen, where the user picks an activation type and enters an email
 * or phone destination. onViewCreated reads the available types and the stored email, phone and
 * login from the arguments. It starts the logo animation listener and builds the type switch
 * through ActivationTypeSwitchInflater, with a listener that updates the hint, the destination
 * field and the controller's current type. The next button normalizes phone input and passes the
 * result to the controller's activate, or shows an error dialog when the value is empty. On error,
 * the activity's lifetime watcher is told the destination was not correct before the base class
 * handles the result.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.BaseActivity;
import com.renmelio.acquiring.library.gui.dialogs.ErrorDialogs;
import com.renmelio.acquiring.library.login.activation.ActivationActivity;
import com.renmelio.acquiring.library.login.activation.ActivationCommandController;
import com.renmelio.acquiring.library.login.activation.ActivationFragment;
import com.renmelio.acquiring.library.login.activation.ActivationTypeSwitchListener;
import com.renmelio.acquiring.library.login.activation.ActivationTypeSwitchListenerImpl;
import com.renmelio.acquiring.library.login.activation.ActivationTypeSwitchListenerImplPrefix;
import com.renmelio.acquiring.library.login.activation.CurrentActivationTypeHolder;
import com.renmelio.acquiring.library.login.activation.gui.building.ActivationTypeSwitchInflater;
import com.renmelio.acquiring.library.login.activation.gui.building.AnimationLogoListener;
import com.renmelio.acquiring.library.login.activation.gui.util.PhoneTextWatcher;
import com.renmelio.acquiring.library.util.KeyboardManager;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.result.ResultCode;

/**
 * The type Activation main fragment.
 */
public class ActivationMainFragment<T extends ActivationCallbackHandler &
        CurrentActivationTypeHolder & ActivationCommandController> extends ActivationFragment<T> {

    private LinearLayout activationRootLayout;

    private LinearLayout activationBottomLayout;

    private ImageView logoImageView;

    private EditText destinationEt;

    private Button nextButton;

    private TextView activationHintTv;

    private T activationController;

    /**
     * Instantiates a new Activation main fragment.
     */
    public ActivationMainFragment() {
        // Failures of the activate request count as repeat codes here, whereas
        // ActivationCheckFragment lists the same four as reset codes.
        repeatCodes.add(ResultCode.ACTIVATION_CODE_NOT_SENT);
        repeatCodes.add(ResultCode.USER_NOT_FOUND);
        repeatCodes.add(ResultCode.USER_INACTIVE);
        repeatCodes.add(ResultCode.ACTIVATION_BLOCKED);
    }

    /**
     * Requires the host activity to be an ActivationActivity. The destination flag is cleared
     * before super.onError, so the watcher already holds the failure when the base handling runs.
     */
    @Override
    public void onError(Result result) {
        ((ActivationActivity) getActivity()).getActivationCodeLifetimeWatcher().setCorrectDestination(false);

        super.onError(result);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Runs after super restores the view state and also after onViewCreated, so clearing here
        // discards both text the EditText restored from saved state and any text set while the
        // switch was built.
        super.onViewStateRestored(savedInstanceState);

        destinationEt = (EditText) getView().findViewById(R.id.destination_et);
        destinationEt.setText("");
    }

    @Override
    public void setActivationController(T activationController) {
        this.activationController = activationController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_activation_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = (Button) getView().findViewById(R.id.next_button);
        destinationEt = (EditText) getView().findViewById(R.id.destination_et);
        activationHintTv = (TextView) getView().findViewById(R.id.activation_hint_tv);
        activationRootLayout = (LinearLayout) getView().findViewById(R.id.activation_root_layout);
        activationBottomLayout = (LinearLayout) getView().findViewById(R.id.activation_bottom_layout);
        logoImageView = (ImageView) getView().findViewById(R.id.activation_logo);

        // Pan mode is set here and again in onResume, because ActivationCheckFragment switches the
        // shared activity window to resize mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The root, bottom and logo views must already be looked up, since the animation listener
        // is built from them.
        AnimationLogoListener animationLogoListener =
                new AnimationLogoListener(getActivity(), activationRootLayout,
                        activationBottomLayout, logoImageView);

        animationLogoListener.createListenerLogoAnimation();

        // The value is cast to an ActivationType array, so the arguments must store exactly that
        // array type under "ActivationTypes", or a ClassCastException follows.
        ActivationType[] availableActivationTypes = (ActivationType[]) getArguments().
                getSerializable("ActivationTypes");

        String emailFromPrefs = getArguments().getString("Email");
        String phoneFromPrefs = getArguments().getString("Phone");
        String loginFromPrefs = getArguments().getString("Login");

        // This is the default listener. When the configured target bank name matches the fixed
        // value below, it is replaced by the prefix variant, which also receives the
        // lblPhonePrefix label.
        ActivationTypeSwitchListener switchListener = new ActivationTypeSwitchListenerImpl(activationHintTv,
                destinationEt, (CurrentActivationTypeHolder) activationController, emailFromPrefs,
                phoneFromPrefs, loginFromPrefs);


        if (AcquiringApplication.getStringValue("targetBankName") != null && AcquiringApplication.getStringValue("targetBankName").equals("RGSB")) {
            TextView phonePrefix = (TextView) getView().findViewById(R.id.lblPhonePrefix);

            switchListener = new ActivationTypeSwitchListenerImplPrefix(phonePrefix, activationHintTv,
                    destinationEt, (CurrentActivationTypeHolder) activationController, emailFromPrefs,
                    phoneFromPrefs, loginFromPrefs);
        }

        // The inflater fills switch_holder for the given types and routes selection changes to
        // switchListener.
        ActivationTypeSwitchInflater activationTypeSwitchInflater = new ActivationTypeSwitchInflater();
        activationTypeSwitchInflater.inflateSwitch(getActivity(),
                (LinearLayout) getView().findViewById(R.id.switch_holder),
                availableActivationTypes,
                switchListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KeyboardManager(getActivity()).hideSoftKeyboard();

                String userName = destinationEt.getText().toString();

                // Input without "@" is treated as a phone number. For the matching bank, "+7" is
                // prepended first, and the result is then passed through
                // PhoneTextWatcher.extractDigits. Input that contains "@" is sent unchanged.
                if (!userName.contains("@")) {
                    if (AcquiringApplication.getStringValue("targetBankName") != null && AcquiringApplication.getStringValue("targetBankName").equals("RGSB")) {
                        userName = "+7" + userName;
                    }
                    userName = PhoneTextWatcher.extractDigits(userName);
                }

                // The emptiness check applies to the normalized value rather than to the raw field
                // text.
                if (userName != null && !userName.isEmpty()) {
                    ((ActivationCommandController) activationController).activate(userName);
                } else {
                    ErrorDialogs dialog = new ErrorDialogs((BaseActivity) getActivity());
                    dialog.showErrorDialog(getString(R.string.error_empty));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pan mode is applied again here, since another screen may have changed the window
        // mode while this fragment was not resumed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
