/*
 * Reports the overall outcome of a reader configuration: success once every command has finished,
 * or the first error's description.
 */
package ru.fenvavo.mpos.service.hardware.configuration;

public interface CardReaderConfigurationInternalHandler {

    void onSuccess();

    void onError(String errorDescription);

}
