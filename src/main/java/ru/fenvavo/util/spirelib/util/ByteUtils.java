/*
 * Wraps Guava's converters: a long always yields 8 bytes and an int yields 4, so the int 258 gives
 * 00 00 01 02.
 */
package ru.fenvavo.util.spirelib.util;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

/**
 * Big-endian byte forms of numbers: the high byte comes first.
 */
public class ByteUtils {

    public static byte[] longToBytes(long value) {
        return Longs.toByteArray(value);
    }

    public static byte[] intToBytes(int value) {
        return Ints.toByteArray(value);
    }
}
