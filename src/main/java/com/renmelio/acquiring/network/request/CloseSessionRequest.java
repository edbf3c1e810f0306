/*
 * Builds the CloseSession message, whose auth block carries only the session; login, password and
 * token slots are passed as null, and the header keeps the default Request type.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "CloseSession")
public class CloseSessionRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    public CloseSessionRequest(String session) {
        super();

        authRequestDataCollector = new AuthRequestDataCollector(null, null, session, null);
    }

}
