/*
 * Carries EMV tag values parsed from a response, keyed by tag object with String values, on top of
 * the message type and sequence number passed up. The map is stored and returned by reference with
 * no copy, so changes made through either side are visible to both.
 */
package ru.fenvavo.util.spirelib.data.icc;

import java.util.Map;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class GetEmvTagsResponseData extends AbstractParsedSpireResponseData {

    private final Map<BaseEmvTag, String> tagsMap;

    public GetEmvTagsResponseData(SpireMessageType messageType, int sequenceNumber, Map<BaseEmvTag, String> tagsMap) {
        super(messageType, sequenceNumber);
        this.tagsMap = tagsMap;
    }

    public Map<BaseEmvTag, String> getTagsMap() {
        return tagsMap;
    }

}
