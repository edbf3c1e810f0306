/*
 * Same single-choice tab logic as the plain switch listener, with a separate prefix label next to
 * the input field. The label is hidden for the EMAIL destination type and shown for PHONE and
 * every other type. The phone watcher is the PhoneTextWatcherWithoutPrefix subtype. onTabSelected
 * deselects the other tabs and updates the hint, input type, prefix and watcher. It then swaps the
 * remembered text through switchText and tells the CurrentActivationTypeHolder.
 */
package com.renmelio.acquiring.library.login.activation;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationTypeDescription;
import com.renmelio.acquiring.library.login.activation.gui.util.PhoneTextWatcher;
import com.renmelio.acquiring.library.login.activation.gui.util.PhoneTextWatcherWithoutPrefix;
import com.renmelio.acquiring.library.util.ActivationTypeUtils;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class ActivationTypeSwitchListenerImplPrefix implements ActivationTypeSwitchListener {

    /**
     * Every registered button, scanned on each selection to find and clear the previously selected
     * tab.
     */
    private final List<ActivationButton> tabs = new ArrayList<>();

    /**
     * This class changes only the label's visibility.
     */
    private final TextView phonePrefix;
    private final TextView activationHintTv;
    private final EditText activationDestinationEt;
    private final CurrentActivationTypeHolder activationTypeHolder;
    /**
     * Declared as PhoneTextWatcher but built as PhoneTextWatcherWithoutPrefix, so adding and
     * removing always act on this single subtype instance.
     */
    private final PhoneTextWatcher phoneTextWatcher;

    /**
     * Last text entered per type, written by the outgoing type and read by the incoming type in
     * switchText.
     */
    private String defaultEmail;
    private String defaultPhone;
    private String defaultLogin;

    public ActivationTypeSwitchListenerImplPrefix(TextView phonePrefix, TextView activationHintTv, EditText activationDestinationEt, CurrentActivationTypeHolder activationTypeHolder, String defaultEmail, String defaultPhone, String defaultLogin) {
        this.phonePrefix = phonePrefix;
        this.activationHintTv = activationHintTv;
        this.activationDestinationEt = activationDestinationEt;
        this.activationTypeHolder = activationTypeHolder;
        this.phoneTextWatcher = new PhoneTextWatcherWithoutPrefix(activationDestinationEt);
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
        // Stays equal to the new type when no other tab is selected, for example on the first
        // selection or a repeated click, so switchText then changes nothing.
        ActivationType previousSelected = selected;
        for (ActivationButton tab : tabs) {
            // Matching is by type, so another button with the same type is left selected.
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
        // Each branch sets the prefix visibility, so the label always matches the current
        // destination type whatever the last one was.
        switch (description.getDestinationType()) {
            case EMAIL:
                phonePrefix.setVisibility(View.GONE);
                activationDestinationEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                activationDestinationEt.removeTextChangedListener(phoneTextWatcher);
                break;
            case PHONE:
                phonePrefix.setVisibility(View.VISIBLE);
                // Skipped when already in phone mode so the watcher is never attached twice; the
                // remove before add covers an input type changed elsewhere.
                if (activationDestinationEt.getInputType() != InputType.TYPE_CLASS_PHONE) {
                    activationDestinationEt.removeTextChangedListener(phoneTextWatcher);
                    activationDestinationEt.setInputType(InputType.TYPE_CLASS_PHONE);
                    activationDestinationEt.addTextChangedListener(phoneTextWatcher);
                }
                break;
            default:
                phonePrefix.setVisibility(View.VISIBLE);
                activationDestinationEt.setInputType(InputType.TYPE_CLASS_TEXT);
                activationDestinationEt.removeTextChangedListener(phoneTextWatcher);
                break;
        }

        // Runs after the watcher is attached or removed, so only restored phone text is
        // reformatted by it.
        switchText(previousSelected, selected);

        // The holder hears of the new type last, once the field and prefix are updated.
        activationTypeHolder.setActivationType(button.getConnectedActivationType());
    }

    /**
     * Example: PHONE was active with "123" typed and LOGIN is chosen, so defaultPhone becomes
     * "123" and the field shows defaultLogin. Other types are neither stored nor restored.
     */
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
