/*
 * Turns a reply string into a map of BaseEmvTag to value. It splits the data on FS and walks the
 * ordered tag set, pairing the i-th tag with the i-th field. Two SpireEmvTag entries are expanded
 * or converted, two text tags are hex-encoded, and empty fields are skipped.
 */
package ru.fenvavo.util.spirelib.util.tags;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.EmvTag;
import ru.fenvavo.utils.emv.taglib.utils.IntegerUtils;
import ru.fenvavo.utils.emv.taglib.utils.StringUtils;

public class SpireEmvTagsPackager {

    public static EnumMap<BaseEmvTag, String> parseAndPack(String data, LinkedHashSet<EmvTag> tagsLinkedSet) {

        EnumMap<BaseEmvTag, String> resultMap = new EnumMap<BaseEmvTag, String>(BaseEmvTag.class);
        // The FS character is wrapped in a character class so it is matched literally; split drops
        // trailing empty fields, so fewer fields than tags causes ArrayIndexOutOfBoundsException.
        String[] dataArray = data.split("[" + SpireSpecialSymbolCode.FS.getCharCode() + "]");

        Iterator<EmvTag> emvTagIterator = tagsLinkedSet.iterator();
        int i = 0;

        while (emvTagIterator.hasNext()) {
            EmvTag emvTag = emvTagIterator.next();

            if (emvTag == SpireEmvTag.EncryptedTrack2DataAndDukptKeySerialNumber) {
                // The field holds encrypted track 2 and, optionally, the key serial number,
                // separated by US; only the first part is required.
                String[] encryptedData = dataArray[i].split("[" + SpireSpecialSymbolCode.US.getCharCode() + "]");
                resultMap.put(BaseEmvTag.EncryptedTrack2Data, encryptedData[0]);

                if (encryptedData.length > 1) {
                    resultMap.put(BaseEmvTag.DukptKeySerialNumber, encryptedData[1]);
                }

            } else if (emvTag == SpireEmvTag.ClearTrack2DataLength) {
                // The field is parsed as a decimal number, and an empty or non-numeric field
                // throws NumberFormatException.
                resultMap.put(BaseEmvTag.ClearTrack2DataLength, IntegerUtils.int2HexZeroPad(Integer.parseInt(dataArray[i])));

            } else {
                String tagValue = dataArray[i];

                // An empty field adds no map entry, but i still advances so later tags stay
                // aligned with their fields.
                if (tagValue.length() > 0) {

                    // Text values are turned into hex, one byteToHex result per byte, using the
                    // default charset.
                    if (emvTag == BaseEmvTag.ApplicationLabel || emvTag == BaseEmvTag.CardHolderName) {
                        byte[] bytes = tagValue.getBytes();
                        StringBuilder sb = new StringBuilder();
                        for (byte b : bytes) {
                            sb.append(StringUtils.byteToHex(b));
                        }
                        tagValue = sb.toString();
                    }

                    // Any tag that is neither a BaseEmvTag nor one of the two handled SpireEmvTag
                    // entries, such as IssuerScriptResult, throws ClassCastException here.
                    resultMap.put((BaseEmvTag) emvTag, tagValue);
                }
            }
            i++;
        }
        return resultMap;

    }

}
