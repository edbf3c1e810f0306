/*
 * Builds the OpenSession2 message from login, password and token plus OS, application version and
 * phone data.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.VersionRequestDataCollector;
import com.renmelio.acquiring.network.request.enums.VersionDataType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "OpenSession2")
public class OpenSessionRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private VersionRequestDataCollector versionRequestDataCollector;

    public OpenSessionRequest(
            String login,
            String password,
            String token
    ) {
        super();
        // The only request here that fills the password slot; the session slot is null, and the
        // token takes the fourth slot.
        authRequestDataCollector = new AuthRequestDataCollector(login, password, null, token);
        // Version types are listed OS, APPLICATION_VERSION, PHONE_INFO, unlike the order in
        // GetReaderFirstRequest.
        versionRequestDataCollector = new VersionRequestDataCollector(VersionDataType.OS, VersionDataType.APPLICATION_VERSION, VersionDataType.PHONE_INFO);
    }

}
