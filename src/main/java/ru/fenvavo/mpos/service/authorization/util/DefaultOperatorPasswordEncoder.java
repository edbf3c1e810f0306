/*
 * Encodes an operator password by putting a fixed salt in front of it, hashing the joined string
 * with EncryptUtil.getHash and returning that hash as lowercase hex.
 */
package ru.fenvavo.mpos.service.authorization.util;

import ru.fenvavo.mpos.service.commons.StringUtils;

/**
 * Кодировщик пароля оператора
 */
public class DefaultOperatorPasswordEncoder implements PasswordEncoder {

    private static final String OPERATOR_SALT = "OPERATOR_SALT_PLACEHOLDER";

    @Override
    public String encode(String clearPassword) {
        return StringUtils.toHexStringLowerCase(EncryptUtil.getHash(OPERATOR_SALT + clearPassword));
    }
}
