/*
 * Possible verification outcomes: a signature is needed, a PIN was entered, or nothing.
 */
package com.renmelio.util.verification.client;

public enum CvmAction {

    SIGN_NEEDED, PIN_ENTERED, NOTHING
}
