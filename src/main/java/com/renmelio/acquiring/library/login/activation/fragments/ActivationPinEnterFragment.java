/*
 * Shows the first PIN entry screen. A custom numeric keyboard drives a PinEntryView built over
 * four digit fields and a hidden field. Key presses reach onClick, which forwards them to the
 * PinEntryView, and the PinEntryView calls onPinFilled with the completed PIN. That PIN goes to
 * the command controller's onPinCodeEntered. The controller comes only from setCommandController,
 * which must be called before a PIN is filled.
 */
package com.renmelio.acquiring.library.login.activation.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.gui.CustomNumericKeyboardView;
import com.renmelio.acquiring.library.gui.PinEntryView;
import com.renmelio.acquiring.library.login.activation.ActivationCommandController;
import com.renmelio.acquiring.library.login.activation.ActivationFragment;
import com.renmelio.acquiring.library.login.activation.CodeSendingRepeatHandler;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;

/**
 * The type Activation pin enter fragment.
 */
public class ActivationPinEnterFragment<T extends ActivationCallbackHandler & CodeSendingRepeatHandler & ActivationCommandController>
        extends ActivationFragment<T>
        implements CustomNumericKeyboardView.OnNumericKeyboardClickListener, PinEntryView.PinFillingListener {

    private PinEntryView pinEntryView;

    /**
     * Null until setCommandController runs; onPinFilled would then throw NullPointerException.
     */
    private ActivationCommandController commandController;

    @Override
    public void setActivationController(ActivationCallbackHandler activationController) {
        // Commands are delivered through setCommandController instead.
    }

    public void setCommandController(ActivationCommandController commandController) {
        this.commandController = commandController;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activation_pin_enter, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs after super.onActivityCreated because it needs both getView() and
        // getActivity() to build the keyboard and the PIN fields.
        super.onActivityCreated(savedInstanceState);

        init();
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

        // getDimension returns pixels, which the cast truncates to an int cell size. This fragment
        // is registered as the key listener.
        customNumericKeyboardView.init(getActivity(),
                (LinearLayout) getView().findViewById(R.id.numeric_keyboard_layout),
                (int) getResources().getDimension(R.dimen.custom_keyboard_cell_activation_size),
                false, this);

        // The PinEntryView shares the keyboard's controller and reports a completed PIN back to
        // this fragment through PinFillingListener.
        pinEntryView = new PinEntryView(getActivity(), mPinFirstDigitEditText,
                mPinSecondDigitEditText, mPinThirdDigitEditText, mPinForthDigitEditText,
                mPinHiddenEditText, customNumericKeyboardView.getKeyboardController(),
                this);

        pinEntryView.init();
    }

    @Override
    public void onClick(CustomNumericKeyboardView.Key key) {
        // Every key's value is forwarded, and the second argument tells the PinEntryView whether
        // the key is CODE_BACK.
        pinEntryView.changeData(key.getValue(), key == CustomNumericKeyboardView.Key.CODE_BACK);
    }

    @Override
    public void onPinFilled(String pin) {
        commandController.onPinCodeEntered(pin);
    }
}
