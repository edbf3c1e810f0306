/*
 * Callback through which each reader-information outcome is delivered: reader info, a device list
 * or an error.
 */
package ru.fenvavo.mpos.service.hardware;

public interface GetCardReaderInformationInternalHandler {
    void onResult(GetCardReaderInformationOutputData outputData);
}
