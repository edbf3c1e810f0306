/*
 * Delegates parsing to the base class and returns the tags field that the base class set.
 */
package ru.fenvavo.cardreaderlib.parser.tlv;

import java.util.Map;

public class ParserTlvInMapRoam extends ParserTlvInMap {
    @Override
    public Map<String, String> createMap(String tlv) {
        super.createMap(tlv);
        return tags;
    }
}
