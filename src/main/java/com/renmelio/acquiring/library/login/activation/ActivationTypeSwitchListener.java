/*
 * Contract for registering activation-type tab buttons and reacting when one of them is selected.
 */
package com.renmelio.acquiring.library.login.activation;

import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;

public interface ActivationTypeSwitchListener {

    public void addTab(ActivationButton activationButton);

    public void onTabSelected(ActivationButton button);

}
