/*
 * Callback through which a server connection check delivers its result.
 */
package ru.fenvavo.mpos.service.configuration;

public interface CheckConnectionInternalHandler {
    void onResult(CheckConnectionOutputData result);
}
