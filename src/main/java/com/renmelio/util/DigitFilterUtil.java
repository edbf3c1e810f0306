/*
 * Each call builds a new InputFilter. The framework passes the inserted range source[start, end)
 * and replaces it with any non-null string that filter returns.
 */
package com.renmelio.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for number fields.
 */
public class DigitFilterUtil {

    /**
     * Keeps only the digits of typed or pasted text, e.g. "12a3" becomes "123".
     */
    public static InputFilter getFilterPhone() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A deletion has start == end, so nothing is appended and the equal lengths let it
                // through. An insert of "a1" returns "1", which replaces the inserted text.
                StringBuilder digits = new StringBuilder();
                for (int i = start; i < end; i++) {
                    // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
                    if (Character.isDigit(source.charAt(i))) {
                        digits.append(source.charAt(i));
                    }
                }
                // null accepts the edit unchanged.
                return digits.length() == end - start ? null : digits.toString();
            }
        };
    }
}
