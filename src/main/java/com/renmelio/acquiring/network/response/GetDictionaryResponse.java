/*
 * Maps a GetDictionary reply: all fields of GetBaseDictionaryResponse under a different root name,
 * plus an optional OpLogin string.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetDictionary", strict = false)
public class GetDictionaryResponse extends GetBaseDictionaryResponse {

    @Element(name = "OpLogin", required = false)
    private String login;

    GetDictionaryResponse login(String login) {
        this.login = login;
        return this;
    }
}
