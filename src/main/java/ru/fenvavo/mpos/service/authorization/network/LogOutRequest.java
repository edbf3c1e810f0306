/*
 * Builds a CloseSession XML request whose only payload is the session id. That id goes into the
 * third slot of an authorization collector, with login, password and the fourth value left null.
 */
package ru.fenvavo.mpos.service.authorization.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.authorization.dto.LogOutDto;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "CloseSession")
public class LogOutRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    /**
     * Both constructors produce the same body. This one takes the session string directly, and the
     * other reads it from a LogOutDto.
     */
    public LogOutRequest(String session) {
        authorizationRequestDataCollector = new AuthorizationRequestDataCollector(null, null, session, null);
    }

    public LogOutRequest(LogOutDto data) {
        authorizationRequestDataCollector = new AuthorizationRequestDataCollector(null, null, data.getSession(), null);
    }

}
