/*
 * Gives a switch button the center-position background and removes the platform press and
 * elevation animation, on top of the text styling that the template has already applied.
 */
package com.renmelio.acquiring.library.login.activation.gui.building;

import android.content.Context;
import android.os.Build;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;

public class CenterActivationSwitchButtonCreator extends ActivationSwitchButtonCreatorTemplate {

    @Override
    protected void customizeButton(final Context context, final ActivationButton activationButton) {
        activationButton.setBackground(context.getResources().getDrawable(R.drawable.switchbutton_center_bg));
        // setStateListAnimator exists only from API 21, which is why the call is behind this
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activationButton.setStateListAnimator(null);
        }
    }

}
