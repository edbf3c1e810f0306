/*
 * Builds an ActivationButton for one activation type with shared text styling, then passes it to a
 * subclass hook for its position-specific look. createButton always runs the same steps in order:
 * construct the button, set 18sp text, clear the text transformation, set a state-dependent text
 * color, call customizeButton, and return the button. Because the hook runs last, a subclass can
 * override any of the shared settings.
 */
package com.renmelio.acquiring.library.login.activation.gui.building;

import android.content.Context;
import android.util.TypedValue;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

/**
 * Template для создания кнопок
 */
public abstract class ActivationSwitchButtonCreatorTemplate implements ActivationSwitchButtonCreator {

    @Override
    public ActivationButton createButton(final Context context,
                                         final ActivationType activationType) {

        final ActivationButton activationButton = new ActivationButton(context, activationType);

        // Размер шрифта, цвет и тип текста
        activationButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Passing null removes the default button transformation, so labels keep their own letter
        // case instead of being shown in capitals.
        activationButton.setTransformationMethod(null);
        activationButton.setTextColor(context.getResources().getColorStateList(R.color.switchbutton_text));
        customizeButton(context, activationButton);
        return activationButton;
    }

    /**
     * Настроить кнопку под конкретную задачу
     * @param context контекст
     * @param activationButton кнопка
     */
    protected abstract void customizeButton(Context context, ActivationButton activationButton);

}
