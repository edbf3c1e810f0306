/*
 * Formats ints as even-length upper-case hex.
 */
package ru.fenvavo.utils.emv.taglib.utils;

public class IntegerUtils {

    /**
     * Upper-case hex of the value, zero-padded to an even length: 4 gives "04", 300 gives "012C".
     */
    public static String int2Hex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        // Negative values come out as 8 two's-complement digits, which are already even: -1 gives
        // FFFFFFFF.
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Gives the same output as int2Hex; the only padding is to an even length.
     */
    public static String int2HexZeroPad(int value) {
        return int2Hex(value);
    }
}
