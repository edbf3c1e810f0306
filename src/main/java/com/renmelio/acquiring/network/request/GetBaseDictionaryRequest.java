/*
 * Builds the GetBaseDictionary message with an optional Local element and no auth block;
 * GetDictionaryRequest extends it.
 */
package com.renmelio.acquiring.network.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetBaseDictionary")
public class GetBaseDictionaryRequest extends BaseRequest {

    @Element(name = "Local", required = false)
    private String local;

    public GetBaseDictionaryRequest(String loc) {
        super();

        local = loc;
    }
}
