/*
 * Builds a TLV string from a reader's tag container. createTlv asks convertMapTags for a
 * tag-number-to-value map, encodes it with TagUtils.buildTLV, and keeps the result in tlv.
 * Subclasses override convertMapTags and can use convertMapBaseEmvToString to turn BaseEmvTag keys
 * into tag-number strings.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.build.tlv;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class BuildTlv {
    protected String tlv;

    public String createTlv(Object tags) {
        Map<String, String> tagMap = convertMapTags(tags);
        tlv = TagUtils.buildTLV(tagMap);
        return tlv;
    }

    // Reader-specific subclasses convert their own tag container here
    protected Map<String, String> convertMapTags(Object tags) {
        // The base version supplies no map; subclasses provide the real conversion.
        return null;
    }

    protected Map<String, String> convertMapBaseEmvToString(Map<BaseEmvTag, String> tagEmvMap) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<BaseEmvTag, String> entry : tagEmvMap.entrySet()) {
            // KSN, encrypted track 2 and clear track 2 length go under the proprietary tags C0, C1, C2
            if (entry.getKey() == BaseEmvTag.DukptKeySerialNumber) {
                result.put("C0", entry.getValue());
            } else if (entry.getKey() == BaseEmvTag.EncryptedTrack2Data) {
                result.put("C1", entry.getValue());
            } else if (entry.getKey() == BaseEmvTag.ClearTrack2DataLength) {
                result.put("C2", entry.getValue());
            } else {
                // Every other tag is keyed by its own getTagNumber() string.
                result.put(entry.getKey().getTagNumber(), entry.getValue());
            }
        }
        return result;
    }

}
