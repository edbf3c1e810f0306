/*
 * Parses a TLV string into a tag-to-value map with TagUtils.parseTags and keeps it in tags. Any
 * exception leaves tags null, so the method returns null.
 */
package ru.fenvavo.cardreaderlib.parser.tlv;

import java.util.Map;

import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class ParserTlvInMap {

    protected Map<String, String> tags = null;

    public Map<String, String> createMap(String tlv) {
        tags = null;
        try {
            tags = TagUtils.parseTags(tlv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

}
