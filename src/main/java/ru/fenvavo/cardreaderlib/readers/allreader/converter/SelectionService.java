/*
 * Shows a list of objects as strings and maps a chosen string back to its object, using the same
 * converter in both directions. getSelectionList converts every value in list order; getObject
 * converts each value again and compares, so both rely on the converter giving the same string for
 * the same object.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter;

import com.google.common.base.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * Список объектов для выбора пользователем: показывается строками конвертера, выбранная строка
 * возвращает свой объект
 */
public class SelectionService<T, L extends List<T>, C extends Converter<T, String>> {

    private final L values;
    private final C converter;

    public SelectionService(L values, C converter) {
        this.values = values;
        this.converter = converter;
    }

    public List<String> getSelectionList() {
        List<String> names = new ArrayList<>();
        for (T value : values) {
            names.add(converter.convert(value));
        }
        return names;
    }

    /**
     * Первый объект, строка которого равна name; null, если такого нет
     */
    public T getObject(String name) {
        for (T value : values) {
            String valueName = converter.convert(value);
            // A null converted name never matches, not even when name is null.
            if (valueName != null && valueName.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
