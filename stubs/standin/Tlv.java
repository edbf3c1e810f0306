// Part of the stand-in card readers (EMV Swipe, QPOS, WisePad): the flat TLV strings, as hex, that a reader
// hands over for the online request and reads the host's answer from.
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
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
            // Always one length byte, so the BER-TLV long forms 81 and 82 are read as lengths, not
            // prefixes.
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

    /** The chip's data with the cryptogram and the terminal's data of an online request (9C: the transaction type). */
    public static Map<String, String> online(Card card, String aid, String arqc, String amount, String currencyCode,
            String type, SecureRandom random) {
        Map<String, String> tags = card.chipTags(aid);
        tags.put("9F26", arqc);
        tags.put("9F27", "80");
        // Fixed issuer application data and an all-zero TVR, where a real card and terminal give
        // their own.
        tags.put("9F10", "06010A03A00000");
        tags.put("9F02", String.format("%12s", amount).replace(' ', '0'));
        tags.put("5F2A", String.format("%4s", currencyCode).replace(' ', '0'));
        tags.put("9A", new SimpleDateFormat("yyMMdd").format(new Date()));
        tags.put("9C", type);
        tags.put("9F37", Card.hex(random.generateSeed(4), 4));
        tags.put("95", "0000000000");
        return tags;
    }
}
