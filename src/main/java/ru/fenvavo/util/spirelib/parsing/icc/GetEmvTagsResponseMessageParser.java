/*
 * Parses an EMV tags response into a map of tags to values. The message type is read from the
 * first two characters, and the payload from index 3 onward goes to SpireEmvTagsPackager with a
 * tag set chosen by the payload's shape.
 */
package ru.fenvavo.util.spirelib.parsing.icc;

import java.util.LinkedHashSet;
import java.util.Map;

import ru.fenvavo.util.spirelib.data.icc.GetEmvTagsResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;
import ru.fenvavo.util.spirelib.util.tags.MainTagsToGet;
import ru.fenvavo.util.spirelib.util.tags.SpireEmvTagsPackager;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.EmvTag;

public class GetEmvTagsResponseMessageParser implements SpireResponseMessageParser<GetEmvTagsResponseData> {

    @Override
    public GetEmvTagsResponseData parse(final int sequence, final String data) {
        // The message type comes from the data itself rather than a fixed constant, so the same
        // parser serves whichever type code the string carries.
        SpireMessageType spireMessageType = SpireMessageType.getByCode(data.substring(0, 2));
        return new GetEmvTagsResponseData(
                spireMessageType, sequence, parseDataIntoMap(data.substring(3))
        );
    }

    /**
     * The choice between the two tag sets depends only on whether an FS character appears anywhere
     * in the payload; the packager does the actual field parsing.
     */
    private Map<BaseEmvTag, String> parseDataIntoMap(final String data) {
        LinkedHashSet<EmvTag> tags;
        // Several FS-separated fields mean the main tag set; otherwise only issuer script results are present
        if (data.contains("" + SpireSpecialSymbolCode.FS.getCharCode())) {
            tags = MainTagsToGet.getTags();
        } else {
            // The LinkedHashSet keeps tags in insertion order when handed to the packager.
            tags = new LinkedHashSet<>();
            tags.add(BaseEmvTag.IssuerScriptResults);
        }
        return SpireEmvTagsPackager.parseAndPack(data, tags);
    }
}
