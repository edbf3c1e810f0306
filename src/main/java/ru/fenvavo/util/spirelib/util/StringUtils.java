/*
 * Helper that extracts the body of a framed message string.
 */
package ru.fenvavo.util.spirelib.util;

import android.support.annotation.NonNull;

import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;

public class StringUtils {

    @NonNull
    public static String cutCheckCharacters(String input) {
        // Keeps the text before the first END_OF_TEXT_REGEXP match and drops its first character;
        // if that text is empty, substring(1) throws StringIndexOutOfBoundsException.
        return input.split(SpireSpecialSymbolCode.END_OF_TEXT_REGEXP)[0].substring(1);
    }
}
