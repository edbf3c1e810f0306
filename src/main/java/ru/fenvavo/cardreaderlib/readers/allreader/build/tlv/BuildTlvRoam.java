/*
 * Turns a Map<Parameter, Object> into the string tag map that BuildTlv encodes, passing through an
 * EnumMap keyed by BaseEmvTag. KSN and encrypted track parameters are mapped directly. Other
 * parameters are matched by their tag string, and unknown ones are dropped. Interface device
 * serial number, application label and cardholder name values are hex-encoded.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.build.tlv;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.EnumMap;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.StringUtils;

public class BuildTlvRoam extends BuildTlv {
    @Override
    protected Map<String, String> convertMapTags(Object tags) {
        Map<Parameter, Object> tagMap = (Map<Parameter, Object>) tags;
        Map<BaseEmvTag, String> newMapOfTags = convertMapParameterToBaseEmv(tagMap);
        Map<String, String> map = convertMapBaseEmvToString(newMapOfTags);
        return map;
    }

    private Map<BaseEmvTag, String> convertMapParameterToBaseEmv(Map<Parameter, Object> tags) {
        Map<BaseEmvTag, String> newMapOfTags = new EnumMap<>(BaseEmvTag.class);
        for (Map.Entry<Parameter, Object> entry : tags.entrySet()) {
            Parameter param = entry.getKey();
            entry.getKey().toString();
            // Every value is converted with toString(), so a null value throws a
            // NullPointerException here.
            String value = entry.getValue().toString();
            if (param == Parameter.KSN) {
                newMapOfTags.put(BaseEmvTag.DukptKeySerialNumber, value);
            } else if (param == Parameter.EncryptedTrack) {
                newMapOfTags.put(BaseEmvTag.EncryptedTrack2Data, value);
            } else {
                BaseEmvTag baseEmvTag = BaseEmvTag.getByTagNumber(param.getTagString());
                // Parameters whose tag string matches no known BaseEmvTag are dropped from the
                // result.
                if (baseEmvTag != BaseEmvTag.Unknown) {
                    // Text-valued tags are delivered as plain strings and have to be hex-encoded
                    if (BaseEmvTag.InterfaceDeviceSerialNumber == baseEmvTag || BaseEmvTag.ApplicationLabel == baseEmvTag || BaseEmvTag.CardHolderName == baseEmvTag) {
                        value = toHexValue(value);
                    }
                    newMapOfTags.put(baseEmvTag, value);
                }
            }
        }
        return newMapOfTags;
    }

    private String toHexValue(String value) {
        // getBytes() uses the platform default charset; for example, "AB" gives the bytes 0x41
        // 0x42 before hex conversion.
        return StringUtils.toHexString(value.getBytes());
    }
}
