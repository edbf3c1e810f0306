/*
 * Checked exception that only wraps its cause; its message is taken from the cause's toString.
 */
package ru.fenvavo.utils.network.deserialization;

/**
 * A server reply could not be read into the expected response class.
 */
public class DeserializationException extends Exception {

    public DeserializationException(Throwable cause) {
        super(cause);
    }
}
