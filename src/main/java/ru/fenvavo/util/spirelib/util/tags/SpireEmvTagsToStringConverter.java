/*
 * Converts EMV tags to the string form of their tag numbers, singly or concatenated for a
 * collection.
 */
package ru.fenvavo.util.spirelib.util.tags;

import java.util.Collection;

import ru.fenvavo.utils.emv.taglib.EmvTag;

public final class SpireEmvTagsToStringConverter {

    public static String convert(EmvTag emvTag) {
        String result = emvTag.getTagNumber();
        // A two-character number gets a 00 prefix so it takes four characters, for example D7
        // becomes 00D7. Numbers of any other length pass unchanged.
        if (result.length() == 2) {
            result = "00" + result;
        }
        return result;
    }

    /**
     * Appends each converted tag in the collection's iteration order with no separators.
     */
    public static String convert(Collection<EmvTag> emvTags) {
        final StringBuilder sb = new StringBuilder();
        for (EmvTag emvTag : emvTags) {
            sb.append(SpireEmvTagsToStringConverter.convert(emvTag));
        }
        return sb.toString();
    }
}
