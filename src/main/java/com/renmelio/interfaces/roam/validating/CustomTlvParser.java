/*
 * Walks a hex-encoded TLV string at two characters per byte. Each tag's hex value goes into the
 * caller's map under the upper-cased tag, and each tag is also appended to tagOrder when that list
 * is given. Parsing stops at a 00 byte in tag position or at any truncated tag, length or value,
 * and returns whatever was collected so far. Null input returns null.
 */
package com.renmelio.interfaces.roam.validating;

import java.util.ArrayList;
import java.util.Map;

public class CustomTlvParser {

	public static Map<String, String> parseTags(Object tlv, Map<String, String> tags, ArrayList<String> tagOrder) throws Exception {

        int index;
        int x;
        int offset;
        String value;

        if (tlv != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(tlv.toString());
            for (int i = 0, l = 0, len = sb.length(); i < len; i = i + l) {
                int current = Integer.parseInt(sb.substring(i, i + 2), 16);

                if (current == 0) {
                    return tags;
                }
                String tag;
                // A first byte with its low five bits set starts a multi-byte tag, and following
                // bytes join it while bit 0x80 is set. For 9F 02 06 ..., 0x02 lacks 0x80, so x is
                // 1 and the tag is 9F02.
                if ((current & 31) == 31) {
                    if (len < i + 4) {
                        return tags;
                    }
                    x = 1;
                    while (len >= (x + 1) * 2 + i) {
                        current = Integer.parseInt(sb.substring(i + x * 2, i + (x + 1) * 2), 16);
                        if ((current & 128) != 128) {
                            break;
                        }
                        x++;
                    }
                    tag = sb.substring(i, i + (x + 1) * 2);
                    l = (x + 1) * 2;
                } else {
                    if (len < i + 2) {
                        return tags;
                    }
                    tag = sb.substring(i, i + 2);
                    l = 2;
                }
                // From here l is the absolute position of the length field, and it is turned back
                // into a width relative to i before the loop steps.
                l = i + l;

                if (len < l + 2) {
                    return tags;
                }

                current = Integer.parseInt(sb.substring(l, l + 2), 16);
                // Lengths count bytes: 0x00-0x7F is the length itself, 0x81 takes the next byte
                // and 0x82 the next two. index is the width of the length field in characters.
                if ((current & 127) == current) {
                    index = 2;
                } else if (current == 129) {
                    if (len < l + 4) {
                        return tags;
                    }
                    current = Integer.parseInt(sb.substring(l + 2, l + 4), 16);
                    index = 4;
                } else if (current == 130) {
                    if (len < l + 6) {
                        return tags;
                    }
                    current = Integer.parseInt(sb.substring(l + 2, l + 6), 16);
                    index = 6;
                } else {
                    return tags;
                }

                offset = l + index;

                // zero-length tags are skipped without being stored
                if (current <= 0) {
                	l = offset - i;
                	continue;
                }

                if (offset + current * 2 > len) {
                	return tags;

                }

                value = sb.substring(offset, offset + current * 2);
                // A repeated tag overwrites its map entry, while tagOrder still gets it appended
                // again.
                tags.put(tag.toUpperCase(), value);

                if (tagOrder != null) {
                    tagOrder.add(tag.toUpperCase());
                }

                l = offset + current * 2 - i;
            }
        } else {
        	tags = null;
        }
        return tags;
    }

}
