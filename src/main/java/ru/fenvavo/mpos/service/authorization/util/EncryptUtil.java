/*
 * getHash returns the 20-byte digest of the text, using a new MessageDigest on each call. A null
 * text throws NullPointerException, and a platform lacking the algorithm surfaces as an unchecked
 * IllegalStateException.
 */
package ru.fenvavo.mpos.service.authorization.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password digest (SHA-1 over the UTF-8 bytes).
 */
public class EncryptUtil {

    private static final String ALGORITHM = "SHA-1";

    public static byte[] getHash(String text) {
        try {
            return MessageDigest.getInstance(ALGORITHM).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
