package ru.fenvavo.utils.network.util;

import org.apache.http.annotation.ThreadSafe;

import ru.fenvavo.utils.network.Mappable;

/**
 * This event should be used for notifying of exceptional situations within response handling phase of
 * synchronous request processing.
 */
@ThreadSafe /* Synchronized on getter and setter methods. */
public class MappedException implements Mappable {
    /**
     * The cause is final and set once, so getCause needs no lock.
     */
    private final Exception cause;
    /**
     * The result string can be replaced after construction, so its getter and setter synchronize
     * on the instance.
     */
    private String resultString;

    /**
     * Constructor of this class.
     * @param cause Parent exception.
     */
    public MappedException(Exception cause) {
        this.cause = cause;
    }

    /**
     * Full constructor of this class.
     * @param cause Parent exception.
     * @param resultString User-friendly information representation of an event.
     */
    public MappedException(Exception cause, String resultString) {
        this.cause = cause;
        this.resultString = resultString;
    }

    public Exception getCause() {
        return cause;
    }

    public synchronized String getResultString() {
        return resultString;
    }

    public synchronized void setResultString(String resultString) {
        this.resultString = resultString;
    }
}
