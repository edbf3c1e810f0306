/*
 * These are the commands the activation screens send: the destination, the received code, the
 * first PIN and the repeated PIN.
 */
package com.renmelio.acquiring.library.login.activation;

public interface ActivationCommandController {

    void activate(String destination);

    void sendActivationCode(String activationCode);

    void onPinCodeEntered(String pin);

    void onPinCodeRepeated(String pin);

}
