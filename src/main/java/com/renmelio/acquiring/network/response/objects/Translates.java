/*
 * Simple XML mapping for a dictionary reply element: a timestamp attribute and inline Translate
 * children, exposed only through getters.
 */
package com.renmelio.acquiring.network.response.objects;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * "Translates" element of the dictionary replies: the dictionary's timestamp and its inline
 * "Translate" entries (null when there are none).
 */
public class Translates {

    @Attribute(name = "timestamp", required = false)
    private String timestamp;

    /**
     * Because of required = false the entries may be absent; the list then stays null, not empty,
     * so callers must check for null.
     */
    @ElementList(entry = "Translate", inline = true, required = false, empty = false)
    private List<Translate> translateList;

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Given as a list of unknown type: the handlers store it through raw lists
     * (GetDictionaryHandler casts it); its entries are Translate objects.
     */
    public List<?> getTranslateList() {
        return translateList;
    }
}
