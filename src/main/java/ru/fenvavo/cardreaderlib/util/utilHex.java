/*
 * Converts a hex string to bytes by delegating to StringUtils.hexStringToByteArray.
 */
package ru.fenvavo.cardreaderlib.util;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;

/**
 * Преобразования HEX-строк
 */
public class utilHex {

    public static byte[] fromHexString(String hex) {
        return StringUtils.hexStringToByteArray(hex);
    }
}
