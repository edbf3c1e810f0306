package com.renmelio.acquiring.library.login.activation.gui.building;

import android.content.Context;

import com.renmelio.acquiring.library.login.activation.gui.ActivationButton;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

/**
 * Позволяет настраивать свой собственный внешний вид кнопок верхней
 * панели
 */
interface ActivationSwitchButtonCreator {

    /**
     * Получить кнопку
     *
     * @param context   контекст
     * @param activationType тип кода активации
     * @return кнопка
     */
    ActivationButton createButton(final Context context,
                                  final ActivationType activationType);
}
