package ru.fenvavo.util.spirelib.firmware.contactless.appender;

import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactlessBaseDto;

/**
 * Составитель данных для firmware конфигурации.
 *
 * @param <T> тип обрабатываемой сущности
 * @see AmountLimitAppender
 * @see DynamicLimitAppender
 * @see KernelConfigurationAppender
 */
public interface ContactlessAppender<T extends ContactlessBaseDto> {

    /**
     * В передаваемый {@link StringBuilder} последовательно добавляется строки в формате (заголовок,параметр).
     *
     * @param contactlessDto экземпляр {@code T} содержащий необходимые данные настроек ядра
     * @param builder        {@link StringBuilder}, в который будут добавлены строки в формате (заголовок,параметр)
     * @return обновленный StringBuilder
     */
    StringBuilder add(T contactlessDto, StringBuilder builder);
}
