/*
 * Callback to which a license request delivers its GetLicenseOutputData result.
 */
package ru.fenvavo.mpos.service.configuration;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

public interface GetLicenseInternalHandler extends RepeatInternalHandler {
    void onResult(GetLicenseOutputData result);
}
