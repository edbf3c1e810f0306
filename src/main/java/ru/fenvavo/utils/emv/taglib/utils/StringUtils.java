/*
 * Converts between byte arrays and hex text with two digits per byte, and drains an InputStream
 * into hex. Every byte-to-hex path goes through byteToHex, so output is always upper case.
 */
package ru.fenvavo.utils.emv.taglib.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hex text to bytes and back; hex is written in upper case.
 */
public class StringUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String byteToHex(byte b) {
        // Masking with 0x0F undoes sign extension: (byte) 0xAB is -85, -85 >> 4 is -6, and -6 &
        // 0x0F is 10, so the digits are A and B.
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    public static String bytesToHex(byte[] bytes) {
        // The capacity is exact: two characters per byte.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /**
     * Two hex digits a byte; an odd-length string gets a leading 0.
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt also reads lower-case digits and throws NumberFormatException on a non-hex
            // pair. Values above 127 wrap to negative bytes in the cast, and "ABC" becomes 0A BC.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] parseHexStr2Byte(String hex) {
        return hexStringToByteArray(hex);
    }

    /**
     * Hex of every byte left in the stream.
     */
    public static String hexInputStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            int b;
            // Reads one byte at a time until end of stream and leaves the stream open. read
            // returns an int from 0 to 255, which is cast back to a byte for byteToHex.
            while ((b = is.read()) != -1) {
                sb.append(byteToHex((byte) b));
            }
        } catch (IOException e) {
            // An IOException part-way through is rethrown unchecked, and the hex gathered so far
            // is lost.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
