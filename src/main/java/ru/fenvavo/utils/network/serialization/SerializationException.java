/*
 * Checked wrapper for a cause: callers must declare or catch it, and its message is the cause's
 * toString.
 */
package ru.fenvavo.utils.network.serialization;

/**
 * A request object could not be turned into the text that is posted.
 */
public class SerializationException extends Exception {

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
