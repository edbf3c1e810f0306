/*
 * Takes the BaseEmvTag map held by a CardDataMapSpire and converts it with the shared BuildTlv
 * helper, so any KSN, encrypted track 2 and track 2 length entries end up under the keys C0, C1
 * and C2.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.build.tlv;

import java.util.Map;

import ru.fenvavo.cardreaderlib.readers.spire.data.CardDataMapSpire;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class BuildTlvSpire extends BuildTlv {
    @Override
    protected Map<String, String> convertMapTags(Object tags) {
        CardDataMapSpire cardDataMapSpire = (CardDataMapSpire) tags;
        Map<BaseEmvTag, String> newMapOfTags = cardDataMapSpire.getMap();
        Map<String, String> map = convertMapBaseEmvToString(newMapOfTags);
        return map;
    }
}
