/*
 * Builds and parses BER-TLV data held as hex strings, with two hex characters per byte. buildTLV
 * concatenates the buildTLVForTag output for each map entry. buildTLVForTag prefixes a value with
 * its tag and length and uses lpad to zero-pad the hex length. parseTags walks a hex string from
 * left to right, reading a one- or two-byte tag, then a one-, two- or three-byte length, then the
 * value, and maps each tag to its value hex. Parsing stops quietly at a 00 tag byte, an
 * unsupported length byte or a truncated element, and keeps whatever it read before that point.
 */
package ru.fenvavo.utils.emv.taglib.utils;

import java.util.HashMap;
import java.util.Map;

public class TagUtils {

    /**
     * Returns null for a null map; entries are emitted in the map's iteration order, so a HashMap
     * gives no fixed tag order.
     */
    public static String buildTLV(Map<String, String> fields) {
        if (fields == null) {
            return null;
        } else {
            StringBuilder res = new StringBuilder();

            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String tag = entry.getKey();
                String value = entry.getValue();
                res.append(buildTLVForTag(tag, value));
            }

            return res.toString();
        }
    }

    public static String buildTLVForTag(String tag, String value) {
        StringBuilder res = new StringBuilder();

        // An odd-length value gets a leading zero so that the byte count is whole; for example,
        // "ABC" becomes "0ABC", which is 2 bytes.
        if (value.length() % 2 != 0) {
            value = "0" + value;
        }

        long valueSize = value.length() / 2;

        // Short form uses one length byte; for example, a 4-byte value with tag 5A gives "5A04"
        // followed by the value.
        if (valueSize <= 127) {//short
            res.append(tag)
                    .append(TagUtils.lpad(Long.toHexString(valueSize), 2, '0'))
                    .append(value);
        } else if (valueSize <= 0xFFFFFFFF) {//normal
            res.append(tag)
                    .append("81")
                    .append(TagUtils.lpad(Long.toHexString(valueSize), 4, '0'))
                    .append(value);
        } else { //long
            res.append(tag)
                    .append("82")
                    .append(TagUtils.lpad(Long.toHexString(valueSize), 4, '0'))
                    .append(value);
        }

        return res.toString();
    }

    /**
     * Returns null for null input and an empty map for empty input; non-hex characters at a tag or
     * length position throw NumberFormatException from Integer.parseInt.
     */
    public static Map<String, String> parseTags(String tlv) throws Exception {
        if (tlv != null) {
            Map<String, String> result = new HashMap<>();
            StringBuilder data = new StringBuilder();

            data.append(tlv);

            int k = 0;
            int slen = data.length();

            while (k < slen) {
                int i = Integer.parseInt(data.substring(k, k + 2), 16);
                String tag;
                int len;

                // A first tag byte whose low five bits are all set announces a second tag byte: 9F
                // gives a four-digit tag such as 9F1A, while 5A (low bits 11010) stays a one-byte
                // tag.
                if ((i & 0x001F) == 0x001F) {//tag from 2 baits
                    if (slen < k + 4) {
                        break;
                    }

                    tag = data.substring(k, k + 4);
                    k += 4;
                } else if (i != 0) {//empty pack
                    if (slen < k + 2) {
                        break;
                    }

                    tag = data.substring(k, k + 2);
                    k += 2;
                } else {
                    // A 00 tag byte ends parsing, so trailing zero padding and anything after it
                    // are ignored.
                    break;
                }

                if (slen < k + 2) {
                    break;
                }

                i = Integer.parseInt(data.substring(k, k + 2), 16);

                // A length byte with the high bit clear is the length itself (0 to 127); 81 and 82
                // mean the length follows in one or two more bytes, so "8200C8" means 200 bytes.
                if ((i & 0x007F) == i) {//all bits should be 0
                    len = i;
                    k += 2;
                } else if (i == 0x0081) {
                    if (slen < k + 4) {
                        break;
                    }

                    len = Integer.parseInt(data.substring(k + 2, k + 4), 16);
                    k += 4;
                } else if (i == 0x0082) {
                    if (slen < k + 6) {
                        break;
                    }

                    len = Integer.parseInt(data.substring(k + 2, k + 6), 16);
                    k += 6;
                } else {
                    // Any other length byte, such as 80 or 83 and above, is not handled and ends
                    // parsing.
                    break;
                }

                // zero-length tags are skipped, parsing goes on
                if (len > 0) {
                    // A value that runs past the end of the input ends parsing, and tags read
                    // before it stay in the result.
                    if (k + len * 2 <= slen) {
                        String v = data.substring(k, k + len * 2);
                        // Keys are upper-cased but values are kept as given. A repeated tag
                        // overwrites the earlier value, and constructed templates such as 6F are
                        // stored whole rather than split into their inner tags.
                        result.put(tag.toUpperCase(), v);
                        k += len * 2;
                    } else {
                        break;
                    }
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Left-pads value with subst up to the absolute value of len, or cuts it down to that size: a
     * positive len keeps the leftmost characters and a negative len keeps the rightmost. For
     * example, lpad("c8", 4, '0') gives "00c8", lpad("12345", 4, '0') gives "1234" and
     * lpad("12345", -4, '0') gives "2345".
     */
    public static String lpad(String value, int len, char subst) {
        StringBuilder res;
        int alen = len < 0 ? -len : len;
        int vlen = value.length();

        if (vlen != alen) {
            if (vlen > alen) {
                if (len == alen) {
                    value = value.substring(0, alen);
                } else {
                    value = value.substring(vlen - alen);
                }
            } else {
                res = new StringBuilder();
                for (int i = vlen; i < alen; i++) {
                    res.append(subst);
                }
                res.append(value);
                return res.toString();
            }
        }

        return value;
    }

}
