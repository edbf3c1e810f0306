/*
 * Builds the Hold XML request. It sends only the session, in an AuthRequestDataCollector with the
 * login left null, plus the additionalTime value as an Add element.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Hold")
public class ProlongSessionRequest extends BaseRequest {
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element(name = "Add")
    private Long additionalTime;

    public ProlongSessionRequest(String session,
                                 Long additionalTime) {
        this.authRequestDataCollector = new AuthRequestDataCollector(
                null,
                null,
                session,
                null
        );

        // The Long is stored as passed, with no unit conversion or range check.
        this.additionalTime = additionalTime;
    }
}
