/*
 * Extends the base dictionary request, inheriting its Local element and header, while its own Root
 * annotation renames the element to GetDictionary and adds an auth block and an optional
 * Timestamp.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetDictionary")
public class GetDictionaryRequest extends GetBaseDictionaryRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element(name = "Timestamp", required = false)
    private String timestamp;

    public GetDictionaryRequest(
            String loc,
            String login,
            String session,
            String timestamp
    ) {
        super(loc);

        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // Because the element is not required, a null timestamp is left out of the XML rather than
        // failing serialization.
        this.timestamp = timestamp;
    }

}
