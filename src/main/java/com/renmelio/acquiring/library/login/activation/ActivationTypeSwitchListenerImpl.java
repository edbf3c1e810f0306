/*
 * Keeps a group of activation-type tabs acting as a single choice and reshapes one shared input
 * field to the chosen type. addTab wires each button's click to onTabSelected and records the
 * button. onTabSelected deselects the other tabs and sets the hint, input type and phone
 * formatting from the type's description. It then swaps the field text through switchText and
 * finally reports the type to the CurrentActivationTypeHolder. Text typed under each type is kept
 * in a per-type field, so switching away and back restores what was entered.
 */
package com.renmelio.acquiring.library.login.activation;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationTypeDescription;
import com.renmelio.acquiring.library.login.activation.gui.util.PhoneTextWatcher;
import com.renmelio.acquiring.library.util.ActivationTypeUtils;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class ActivationTypeSwitchListenerImpl implements ActivationTypeSwitchListener {

    /**
     * Every button passed to addTab, in order; onTabSelected scans this list to find and clear the
     * previous selection.
     */
    private final List<ActivationButton> tabs = new ArrayList<>();

    private final TextView activationHintTv;
    private final EditText activationDestinationEt;
    private final CurrentActivationTypeHolder activationTypeHolder;
    /**
     * Created once and bound to the destination field, so every add and remove call refers to the
     * same watcher instance.
     */
    private final PhoneTextWatcher phoneTextWatcher;

    /**
     * Last text entered for each type; switchText writes the outgoing value and reads the incoming
     * one.
     */
    private String defaultEmail;
    private String defaultPhone;
    private String defaultLogin;

    public ActivationTypeSwitchListenerImpl(TextView activationHintTv, EditText activationDestinationEt, CurrentActivationTypeHolder activationTypeHolder, String defaultEmail, String defaultPhone, String defaultLogin) {
        this.activationHintTv = activationHintTv;
        this.activationDestinationEt = activationDestinationEt;
        this.activationTypeHolder = activationTypeHolder;
        this.phoneTextWatcher = new PhoneTextWatcher(activationDestinationEt);
        // Nulls become empty strings, so the stored values are never null.
        this.defaultEmail = defaultEmail == null ? "" : defaultEmail;
        this.defaultPhone = defaultPhone == null ? "" : defaultPhone;
        this.defaultLogin = defaultLogin == null ? "" : defaultLogin;
    }

    @Override
    public void addTab(final ActivationButton activationButton) {
        // A click runs the same onTabSelected path that a direct call uses.
        activationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabSelected(activationButton);
            }
        });
        tabs.add(activationButton);
    }

    @Override
    public void onTabSelected(ActivationButton button) {
        ActivationType selected = button.getConnectedActivationType();
        // Starts equal to the new type. If no other tab is currently selected (first selection, or
        // clicking the active tab again), switchText sees no change and leaves the field text
        // alone.
        ActivationType previousSelected = selected;
        for (ActivationButton tab : tabs) {
            // Tabs are matched by type, not by identity, so another button with the same type is
            // neither cleared nor counted as the previous selection.
            if (tab.getConnectedActivationType() != selected) {
                if(tab.isSelected()){
                    previousSelected = tab.getConnectedActivationType();
                }
                tab.setSelected(false);
            }
        }
        button.setSelected(true);
        ActivationTypeDescription description = ActivationTypeUtils.getDescription(selected);
        activationHintTv.setText(description.getHint());
        activationDestinationEt.setHint(description.getDescriptionHint());
        // The input mode follows the description's destination type, while the text swap below
        // follows the ActivationType itself.
        switch (description.getDestinationType()) {
            case EMAIL:
                activationDestinationEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // Removing a watcher that was never added has no effect, so this runs whatever the
                // previous mode was.
                activationDestinationEt.removeTextChangedListener(phoneTextWatcher);
                break;
            case PHONE:
                // Skipped when already in phone mode so the watcher is not attached twice;
                // removing before adding covers an input type changed elsewhere while the watcher
                // stayed attached.
                if (activationDestinationEt.getInputType() != InputType.TYPE_CLASS_PHONE) {
                    activationDestinationEt.removeTextChangedListener(phoneTextWatcher);
                    activationDestinationEt.setInputType(InputType.TYPE_CLASS_PHONE);
                    activationDestinationEt.addTextChangedListener(phoneTextWatcher);
                }
                break;
            default:
                activationDestinationEt.setInputType(InputType.TYPE_CLASS_TEXT);
                activationDestinationEt.removeTextChangedListener(phoneTextWatcher);
                break;
        }

        // Runs after the input type and watcher are set, so restored phone text passes through the
        // phone watcher and restored email or login text does not.
        switchText(previousSelected, selected);

        // The holder learns of the new type only after the field has been updated.
        activationTypeHolder.setActivationType(button.getConnectedActivationType());
    }

    public void switchText(ActivationType previousSelected, ActivationType newSelected) {
        if (previousSelected != newSelected) {

            String newValue = activationDestinationEt.getText().toString();
            switch (previousSelected) {
                case EMAIL:
                    defaultEmail = newValue;
                    break;
                case PHONE:
                    defaultPhone = newValue;
                    break;
                case LOGIN:
                    defaultLogin = newValue;
                    break;
                default:
                    break;
            }

            switch (newSelected) {
                case EMAIL:
                    activationDestinationEt.setText(defaultEmail);
                    break;
                case PHONE:
                    activationDestinationEt.setText(defaultPhone);
                    break;
                case LOGIN:
                    activationDestinationEt.setText(defaultLogin);
                    break;
                default:
                    break;
            }
        }

    }
}
