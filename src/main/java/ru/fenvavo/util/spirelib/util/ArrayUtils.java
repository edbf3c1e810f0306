/*
 * Byte array helpers that copy data out of the source array rather than sharing it: one cuts an
 * array into fixed-size chunks, the other copies one range.
 */
package ru.fenvavo.util.spirelib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    /**
     * Consecutive portions of at most portionSize bytes; 2500 bytes by 1024 give 1024, 1024 and 452.
     */
    public static List<byte[]> splitLongArrayToPortionsList(byte[] array, int portionSize) {
        List<byte[]> portions = new ArrayList<>();
        // An empty array gives an empty list; portionSize must be positive for the loop to
        // advance.
        for (int from = 0; from < array.length; from += portionSize) {
            // Math.min trims the last chunk, so copyOfRange never pads it with zeros past the end
            // of the array.
            portions.add(Arrays.copyOfRange(array, from, Math.min(array.length, from + portionSize)));
        }
        return portions;
    }

    /**
     * Same bounds rules as Arrays.copyOfRange: to may exceed the length, and the extra bytes come
     * back as zero.
     */
    public static byte[] copyOfRange(byte[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }
}
