/*
 * Serializable pair of strings, last4Pan and keyLocator, both null until set. No serialVersionUID
 * is declared, so the JVM derives one from the class shape, and any field change breaks reading
 * older serialized forms.
 */
package com.example.dmitry.roamlib.data.external;

import java.io.Serializable;

public class PinCodeMagneticData implements Serializable{
    private String last4Pan;

    private String keyLocator;

    public PinCodeMagneticData() {
        last4Pan = null;
        keyLocator = null;
    }

    public String getLast4Pan() {
        return last4Pan;
    }

    public void setLast4Pan(String last4Pan) {
        this.last4Pan = last4Pan;
    }

    public String getKeyLocator() {
        return keyLocator;
    }

    public void setKeyLocator(String keyLocator) {
        this.keyLocator = keyLocator;
    }

}
