/*
 * Thin static wrappers that create or call the library helper on each use, so the hash format and
 * hex alphabet are whatever that library defines. Nothing is kept between calls.
 */
package com.renmelio.util;

import ru.fenvavo.mpos.service.authorization.util.DefaultOperatorPasswordEncoder;
import ru.fenvavo.mpos.service.commons.StringUtils;

/**
 * Operator password hashing and hex output for the app's own requests, the same as the mPOS
 * library's, so that the server sees one hash whichever client sent the password.
 */
public class EncryptUtil {

    public static String encodeOperatorPassword(String clearPassword) {
        return new DefaultOperatorPasswordEncoder().encode(clearPassword);
    }

    public static String toHexStringLowerCase(byte[] bytes) {
        return StringUtils.toHexStringLowerCase(bytes);
    }
}
