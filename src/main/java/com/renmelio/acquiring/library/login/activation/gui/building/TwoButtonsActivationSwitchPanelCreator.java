/*
 * Builds a two-tab switch in the parent layout by adding, in order, a left-styled button for
 * first, a 2-pixel transparent gap, and a right-styled button for second. Each button is
 * registered with the switch listener before it is added to the parent. The left button is then
 * clicked in code, so its click handling runs once both tabs are in place.
 */
package com.renmelio.acquiring.library.login.activation.gui.building;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.renmelio.acquiring.library.login.activation.ActivationTypeSwitchListener;
import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;
import com.renmelio.acquiring.library.util.ActivationTypeUtils;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

/**
 * Позволяет создавать свич из двух кнопок
 */
public class TwoButtonsActivationSwitchPanelCreator implements ActivationSwitchPanelCreator {

    /**
     * Создаёт левые и правые кнопки для переключателя
     */
    private final ActivationSwitchButtonCreator leftActivationSwitchButtonCreator =
            new LeftActivationSwitchButtonCreator();

    private final ActivationSwitchButtonCreator rightActivationSwitchButtonCreator =
            new RightActivationSwitchButtonCreator();

    /**
     * Первый таб свича
     */
    private final ActivationType first;

    /**
     * Второй таб свича
     */
    private final ActivationType second;

    /**
     * Конструктор
     *
     * @param first  первый тип
     * @param second второй тип
     */
    public TwoButtonsActivationSwitchPanelCreator(final ActivationType first,
                                                  final ActivationType second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void createSwitchPanel(final Context context,
                                  final LinearLayout parentLayout,
                                  final ActivationTypeSwitchListener switchListener) {

        // Первый
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 makes the two buttons share the row's leftover width equally.
        // In a 302-pixel row, the 2-pixel gap leaves 300 pixels, so each button gets 150.
        layoutParams.weight = 1;
        final ActivationButton leftActivationSwitchButton =
                leftActivationSwitchButtonCreator.createButton(context, first);
        leftActivationSwitchButton.setLayoutParams(layoutParams);

        leftActivationSwitchButton.setText(ActivationTypeUtils.getText(first));

        switchListener.addTab(leftActivationSwitchButton);
        parentLayout.addView(leftActivationSwitchButton);

        // Добавим промежуточный разделитель
        View partitionView = new View(context);
        // A transparent gap lets the parent's background show between the two buttons.
        partitionView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // The gap width is 2 raw pixels, not dp, so it looks thinner on denser screens. Its
        // MATCH_PARENT height runs it the full height of the row.
        partitionView.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
        parentLayout.addView(partitionView);

        // Второй
        final ActivationButton rightActivationSwitchButton =
                rightActivationSwitchButtonCreator.createButton(context, second);
        // This reuses the same LayoutParams object as the left button, so any later change to it
        // affects both buttons.
        rightActivationSwitchButton.setLayoutParams(layoutParams);

        rightActivationSwitchButton.setText(ActivationTypeUtils.getText(second));

        switchListener.addTab(rightActivationSwitchButton);
        parentLayout.addView(rightActivationSwitchButton);

        // Clicking the left button runs whatever click listener it has. It stays last so that both
        // tabs are already registered with the listener and attached to the parent when that
        // happens.
        leftActivationSwitchButton.performClick();
    }

}
