package com.renmelio.acquiring.library.login.activation.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

/**
 * Указывает, что данная кнопка отвечает за определенные типы кодов активации
 */
public class ActivationButton extends Button {

    /**
     * Тип кода продукта
     */
    private final ActivationType connectedActivationType;

    /**
     * Создать template кнопку
     *
     * @param context   контекст
     * @param connectedActivationType тип кода активации продукта
     */
    public ActivationButton(final Context context,
                            final ActivationType connectedActivationType) {
        // The activation type is fixed at construction and never changes afterwards; null is
        // stored as given.
        super(context);
        this.connectedActivationType = connectedActivationType;
    }

    /**
     * Создать template кнопку
     *
     * @param context   контекст
     * @param attrs     аттрибуты кнопки
     * @param connectedActivationType тип кода активации продукта
     */
    public ActivationButton(final Context context,
                            final AttributeSet attrs,
                            final ActivationType connectedActivationType) {
        // Unlike the usual inflation constructors, every constructor here needs an activation
        // type, so the button cannot be created from XML layout alone.
        super(context, attrs);
        this.connectedActivationType = connectedActivationType;
    }

    /**
     * Создать template кнопку
     *
     * @param context  контекст
     * @param attrs    аттрибуты кнопки
     * @param defStyle стиль кнопки
     * @param connectedActivationType тип кода активации продукта
     */
    public ActivationButton(final Context context,
                            final AttributeSet attrs,
                            final int defStyle,
                            final ActivationType connectedActivationType) {
        super(context, attrs, defStyle);
        this.connectedActivationType = connectedActivationType;
    }

    /**
     * Создать template кнопку
     *
     * @param context  контекст
     * @param attrs    аттрибуты кнопки
     * @param defStyleAttr стиль кнопки
     * @param defStyleRes стиль кнопки
     * @param connectedActivationType тип кода активации продукта
     */
    public ActivationButton(final Context context,
                            final AttributeSet attrs,
                            final int defStyleAttr,
                            final int defStyleRes,
                            final ActivationType connectedActivationType) {

        super(context, attrs, defStyleAttr, defStyleRes);
        this.connectedActivationType = connectedActivationType;
    }

    /**
     * Получить тип кода, за который отвечает кнопка
     *
     * @return тип кода активации
     */
    public ActivationType getConnectedActivationType() {
        // Listeners use this to learn which activation type a pressed tab stands for.
        return connectedActivationType;
    }
}
