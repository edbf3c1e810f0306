package ru.fenvavo.mpos.service.commons;

/**
 * Utilities class
 */
public class StringUtils {
    private enum Case {
        UPPER, LOWER
    }

    /**
     * Converts byte array to upper case hex string.
     *  - 14 -> 0E
     * @param bytes - byte array
     * @return hex representation of byte array in upper case
     */
    public static String toHexStringUpperCase(byte[] bytes) {
        return toHexString(bytes, Case.UPPER);
    }

    /**
     * Converts byte array to lower case hex string.
     *  - 14 -> 0e
     * @param bytes - byte array
     * @return hex representation of byte array in lower case
     */
    public static String toHexStringLowerCase(byte[] bytes) {
        return toHexString(bytes, Case.LOWER);
    }

    private static String toHexString(byte[] bytes, Case capitalization) {
        String s;
        // Null input returns null rather than an empty string; an empty array returns "".
        if (bytes == null) {
            s = null;
        } else {
            // The capacity is only a starting size; the output needs two characters per byte and
            // the builder grows as needed.
            StringBuilder sb = new StringBuilder(bytes.length);
            String sTemp;
            for (byte aByte : bytes) {
                // Masking with 0xFF stops negative bytes from sign-extending, so -1 becomes "ff"
                // rather than "ffffffff".
                sTemp = Integer.toHexString(0xFF & aByte);
                // Single-digit values get a leading zero so every byte takes exactly two
                // characters, e.g. 14 -> "0e".
                if (sTemp.length() < 2) {
                    sb.append(0);
                }
                if (capitalization == Case.UPPER) {
                    sb.append(sTemp.toUpperCase());
                } else {
                    sb.append(sTemp.toLowerCase());
                }
            }
            s = sb.toString();
        }
        return s;
    }
}
