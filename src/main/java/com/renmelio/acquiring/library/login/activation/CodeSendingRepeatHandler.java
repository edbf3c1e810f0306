/*
 * Single-method callback interface; implementers handle onCodeSendingRepeatReceived, which takes
 * no arguments.
 */
package com.renmelio.acquiring.library.login.activation;

public interface CodeSendingRepeatHandler {

    public void onCodeSendingRepeatReceived();

}
