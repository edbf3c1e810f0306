package ru.fenvavo.util.spirelib.firmware.contactless.appender;

import ru.fenvavo.util.spirelib.firmware.data.contactless.DynamicLimit;

/**
 * This appender exists so that DynamicLimit fits the ContactlessAppender contract. It deliberately
 * contributes nothing to the configuration text.
 */
public class DynamicLimitAppender<T extends DynamicLimit> implements ContactlessAppender<T> {
    /**
     * Динамические лимиты не добавляются.
     *
     * @param contactlessDto экземпляр {@code T} содержащий необходимые данные настроек ядра
     * @param builder        {@link StringBuilder}
     * @return переданный StringBuilder без изменений
     */
    @Override
    public StringBuilder add(T contactlessDto, StringBuilder builder) {
        // The DTO is never read, so a null DTO or a null builder is passed through unchanged
        // without error.
        return builder;
    }
}
