// Part of the stand-in card readers (QPOS, WisePad): the flat TLV strings, as hex, that a reader
// hands over for the online request and reads the host's answer from.
package standin;

import java.util.Map;

public final class Tlv {

    private Tlv() {
    }

    /** The tags in their order; lengths of one byte, as the cards' data need. */
    public static String build(Map<String, String> tags) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            String value = tag.getValue();
            out.append(tag.getKey()).append(String.format("%02X", value.length() / 2)).append(value);
        }
        return out.toString();
    }

    /** Value of a one- or two-byte tag in a flat TLV string; null when absent. */
    public static String valueOf(String tlv, String wanted) {
        int i = 0;
        while (i + 4 <= tlv.length()) {
            int tagLength = (Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2;
            String tag = tlv.substring(i, i + tagLength);
            int length = Integer.parseInt(tlv.substring(i + tagLength, i + tagLength + 2), 16);
            int start = i + tagLength + 2;
            if (start + 2 * length > tlv.length()) {
                return null;
            }
            if (tag.equalsIgnoreCase(wanted)) {
                return tlv.substring(start, start + 2 * length);
            }
            i = start + 2 * length;
        }
        return null;
    }
}
