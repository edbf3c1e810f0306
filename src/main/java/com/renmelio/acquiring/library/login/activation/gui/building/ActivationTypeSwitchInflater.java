package com.renmelio.acquiring.library.login.activation.gui.building;

import android.content.Context;
import android.widget.LinearLayout;

import com.renmelio.acquiring.library.login.activation.ActivationTypeSwitchListener;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

/**
 * Используется для того, чтобы задать внешний вид свитчу
 */
public class ActivationTypeSwitchInflater {

    /**
     * Инфлейтит свитч
     *
     * @param context             контекст
     * @param parentLayout        контейнер для кнопок
     * @param activationTypes     доступные типы активации
     * @param switchListener      listener переключения
     */
    public void inflateSwitch(final Context context,
                              final LinearLayout parentLayout,
                              final ActivationType[] activationTypes,
                              final ActivationTypeSwitchListener switchListener) {

        // Only one or two types produce a panel; an empty array or three or more types leave the
        // layout untouched and register no tabs.
        switch (activationTypes.length) {
            case 1:
                ConditionalInflater.inflate(
                        context,
                        parentLayout,
                        switchListener,
                        new SingleButtonActivationSwitchPanelCreator(activationTypes[0]));
                break;
            case 2:
                ConditionalInflater.inflate(
                        context,
                        parentLayout,
                        switchListener,
                        new TwoButtonsActivationSwitchPanelCreator(activationTypes[1], activationTypes[0]));
                break;

            default:
                break;
        }
    }

    /**
     * Вспомогательный класс
     */
    private static class ConditionalInflater {

        /**
         * Инфлейтит разметку
         *
         * @param context         контекст
         * @param parentLayout    родительский layout
         * @param switchListener  listener переключения
         * @param panelCreator    экземпляр класса, создающего необходимые экземпляры
         *                        корешков
         */
        private static void inflate(final Context context,
                                    final LinearLayout parentLayout,
                                    final ActivationTypeSwitchListener switchListener,
                                    final ActivationSwitchPanelCreator panelCreator) {
            // The panel creator alone decides which buttons appear and which one is clicked first.
            panelCreator.createSwitchPanel(context, parentLayout, switchListener);
        }
    }

}
