/*
 * Copies a Hashtable<String, String> of tag numbers and values into a HashMap for BuildTlv. An
 * argument of any other type fails the cast.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.build.tlv;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class BuildTlvRed extends BuildTlv {
    @Override
    protected Map<String, String> convertMapTags(Object tags) {
        Map<String, String> newMapOfTags = new HashMap<>((Hashtable<String, String>)tags);
        return newMapOfTags;
    }
}
