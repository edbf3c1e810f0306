/*
 * Always returns null, which the receiver contract treats as supplying no verification image.
 */
package com.renmelio.util.verification.client;

public class SignClientVerificationResultReceiver implements ClientVerificationResultReceiver {

    @Override
    public String receive() {

        return null;
    }
}
