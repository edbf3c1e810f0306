/*
 * Builds the GetReaderKeys message from login and session plus a reader number element.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetReaderKeys")
public class GetReaderKeysRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element(name = "ReaderNumber", required = false)
    private String readerNumber;

    public GetReaderKeysRequest(
            String login,
            String session,

            String readerNumber) {
        super();

        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // ReaderNumber is optional, so a null reader number is left out of the XML instead of
        // failing serialization.
        this.readerNumber = readerNumber;
    }
}
