package ru.fenvavo.mpos.service.commons;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter class for converting lists
 *
 *
 * @param <S> - java.util.List entry elements type
 * @param <T> - result java.util.List elements type
 */
public final class ListConverter<S, T> {
    private final Converter<S, T> converter;

    /**
     * Instances are created only through wrap(); the element converter is stored without a null
     * check.
     */
    private ListConverter(Converter<S, T> converter) {
        this.converter = converter;
    }

    /**
     * Converts java.util.List
     * @param in entry list
     * @return converted list
     */
    public List<T> convertAll(List<S> in) {
        // A new list is built on every call, so the input list is never modified and the result
        // keeps the input order.
        List<T> res = new ArrayList<T>();
        // A null input list yields an empty list, never null. Null elements inside the list are
        // passed to the converter as they are.
        if (in != null) {
            for (S s : in) {
                res.add(converter.convert(s));
            }
        }
        return res;
    }

    /**
     * Wraps elements converter
     * @param converter - elements converter
     * @param <S> - java.util.List entry elements type
     * @param <T> - result java.util.List elements type
     * @return {@link ListConverter} instance
     */
    public static <S, T> ListConverter<S, T> wrap(Converter<S, T> converter) {
        return new ListConverter<S, T>(converter);
    }
}
