/*
 * Computes a one-byte check character by XOR-ing every byte of a message into a starting value of
 * the ETX code.
 */
package ru.fenvavo.util.spirelib.util;

import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;

public class CheckCharacterCalculator {

    public static byte calculateCheckCharacter(String message) {
        byte checkCharacter = SpireSpecialSymbolCode.ETX.getCode();
        // getBytes() uses the platform default charset, so for non-ASCII text the result depends
        // on that charset.
        byte[] bytes = message.getBytes();
        for (byte b : bytes) {
            checkCharacter ^= b;
        }
        return checkCharacter;
    }

}
