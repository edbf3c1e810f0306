/*
 * Checks that TagUtils.buildTLV and parseTags round-trip EMV tags, how odd-length values are
 * padded, and what parsing keeps when a length runs past the end of the data.
 */
package ru.fenvavo.utils.emv.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class TagUtilsTest {

    @Test
    public void tagsTurnIntoTlvAndBack() throws Exception {
        Map<String, String> tags = new LinkedHashMap<>();
        tags.put(BaseEmvTag.AmountAuthorizedNumeric.getTagNumber(), "000000001000");
        tags.put(BaseEmvTag.ApplicationIdentifier.getTagNumber(), "A0000000031010");
        // 300 hex characters make 150 bytes, which is over 127, so this length needs more than one
        // byte in BER-TLV.
        tags.put(BaseEmvTag.ApplicationCryptogram.getTagNumber(), new String(new char[300]).replace('\0', 'F'));

        String tlv = TagUtils.buildTLV(tags);

        // 4 + 2 + 12 characters: tag 9F02, length 06, then the six value bytes as 12 hex
        // characters.
        assertEquals("9F0206000000001000", tlv.substring(0, 18));
        assertEquals(tags, TagUtils.parseTags(tlv));
        assertEquals(BaseEmvTag.AmountAuthorizedNumeric, BaseEmvTag.getByTagNumber("9f02"));
    }

    @Test
    public void oddValuesArePaddedAndTruncatedDataKeepsWhatWasRead() throws Exception {
        assertEquals("5A020123", TagUtils.buildTLVForTag("5A", "123"));

        // 9F02 claims 5 bytes but only 3 follow, so the parser keeps only 5A.
        Map<String, String> parsed = TagUtils.parseTags("5A0201239F0205000000");

        assertEquals(1, parsed.size());
        assertEquals("0123", parsed.get("5A"));
        assertNull(TagUtils.buildTLV(null));
    }
}
