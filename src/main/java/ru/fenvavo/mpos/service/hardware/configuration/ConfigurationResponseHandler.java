/*
 * Callback each configuration command uses to report one step, so the manager can run the next
 * command or stop.
 */
package ru.fenvavo.mpos.service.hardware.configuration;

public interface ConfigurationResponseHandler {

    void onSuccessIteration();

    void onErrorIteration(String description);

}
