/*
 * One-way conversion from a source S to a target T, implemented by the result mappers.
 */
package ru.fenvavo.mpos.library.internal.mapping;

public interface Mapper<S, T> {

    T transform(S in);

}
