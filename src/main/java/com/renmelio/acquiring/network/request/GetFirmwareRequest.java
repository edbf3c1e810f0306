/*
 * Builds the GetFirmware message: an auth block of login and session plus a firmware block built
 * from the firmware id, file name, position and maximum size.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.GetFirmwareDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetFirmware")
public class GetFirmwareRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private GetFirmwareDataCollector getFirmwareDataCollector;

    public GetFirmwareRequest(
            String login,
            String session,
            Integer firmwareId,
            String fileName,
            Integer position,
            Integer maxSize) {
        super();
        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // The four firmware arguments reach the collector in the order they arrive; no range check
        // is made here on position or maxSize.
        getFirmwareDataCollector = new GetFirmwareDataCollector(firmwareId, fileName, position, maxSize);
    }

}
