/*
 * Builds the GetOptions message, which carries only the shared header and an auth block with login
 * and session; password and token slots are null.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetOptions")
public class GetOptionsRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    public GetOptionsRequest(
            String login,
            String session
    ) {
        super();

        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
    }
}
