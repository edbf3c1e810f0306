/*
 * Stand-in for the sasc (Java EMV reader) utility class that the project carries in part:
 * only the members that the project calls.
 */
package sasc.util;

public class Util {

    public static byte[] fromHexString(String hex) {
        hex = hex.replace(" ", "");
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Big-endian, at most four bytes. */
    public static int byteArrayToInt(byte[] bytes) {
        if (bytes.length > 4) {
            throw new IllegalArgumentException("More than 4 bytes: " + bytes.length);
        }
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** bitPos counts from 1 (lowest) to 8 (highest). */
    public static boolean isBitSet(byte value, int bitPos) {
        if (bitPos < 1 || bitPos > 8) {
            throw new IllegalArgumentException("bitPos " + bitPos);
        }
        return ((value >> (bitPos - 1)) & 1) == 1;
    }

    /** The bytes as ASCII text, non-printable ones shown as '.'; null for null. */
    public static String getSafePrintChars(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            sb.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
        }
        return sb.toString();
    }
}
