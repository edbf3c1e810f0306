package ru.fenvavo.mpos.service.commons;

/**
 * Common Converter from one type to other
 *
 *
 * @param <S> - entry type
 * @param <T> - result type
 */
public interface Converter<S, T> {
    /**
     * Implementations receive each list element from ListConverter.convertAll, so null input
     * handling is up to the implementation.
     */
    T convert(S in);
}
