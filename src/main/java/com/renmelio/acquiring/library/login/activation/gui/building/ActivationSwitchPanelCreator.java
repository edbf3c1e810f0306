package com.renmelio.acquiring.library.login.activation.gui.building;

import android.content.Context;
import android.widget.LinearLayout;

import com.renmelio.acquiring.library.login.activation.ActivationTypeSwitchListener;

/**
 * An implementation adds its buttons directly to the given layout and registers each one with the
 * listener, in on-screen order.
 */
public interface ActivationSwitchPanelCreator {

    /**
     * Создать панель переключения
     *
     * @param context          контекст
     * @param parentLayout     родительский layout
     * @param switchListener  listener переключения
     */
    void createSwitchPanel(final Context context,
                           final LinearLayout parentLayout,
                           final ActivationTypeSwitchListener switchListener);

}
