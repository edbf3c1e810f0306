/*
 * Fills the parent layout with one full-width button for a single activation type, built by
 * SingleActivationSwitchButtonCreator. createSwitchPanel creates the button, sets its layout and
 * label, registers it with the switch listener, adds it to the parent, and then clicks it in code.
 */
package com.renmelio.acquiring.library.login.activation.gui.building;

import android.content.Context;
import android.widget.LinearLayout;

import com.renmelio.acquiring.library.login.activation.ActivationTypeSwitchListener;
import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;
import com.renmelio.acquiring.library.util.ActivationTypeUtils;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

/**
 * Отвечает за отображение свича активации с одной кнопкой
 */
public class SingleButtonActivationSwitchPanelCreator implements ActivationSwitchPanelCreator {

    /**
     * Тип активации
     */
    private final ActivationType activationType;

    /**
     * Создатель одиночной кнопки
     */
    private final ActivationSwitchButtonCreator singleActivationSwitchButtonCreator =
            new SingleActivationSwitchButtonCreator();

    /**
     * Конструктор
     *
     * @param activationType тип активации
     */
    public SingleButtonActivationSwitchPanelCreator(ActivationType activationType) {
        this.activationType = activationType;
    }

    @Override
    public void createSwitchPanel(final Context context,
                                  final LinearLayout parentLayout,
                                  final ActivationTypeSwitchListener switchListener) {

        final ActivationButton activationButton =
                singleActivationSwitchButtonCreator.createButton(context, activationType);

        // MATCH_PARENT width lets the lone button span the whole switch row, and WRAP_CONTENT
        // height sizes it to its label.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        activationButton.setLayoutParams(layoutParams);

        activationButton.setText(ActivationTypeUtils.getText(activationType));
        switchListener.addTab(activationButton);
        parentLayout.addView(activationButton);

        // performClick runs whatever click listener the button has at this point. It must
        // therefore come after addTab, because that is the only place in this method where the
        // button is handed to code that could attach one.
        activationButton.performClick();
    }
}
