/*
 * A single-method contract that checks one value of type T and returns a boolean.
 */
package ru.fenvavo.utils.network.validation;

public interface Validator<T> {
    boolean validate(T field);

}
