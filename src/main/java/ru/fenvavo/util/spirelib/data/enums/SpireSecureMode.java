/*
 * Maps the integer key-management mode code to a constant; codes other than 1, 2 and 3 resolve to
 * UNKNOWN.
 */
package ru.fenvavo.util.spirelib.data.enums;

public enum SpireSecureMode {
    /**
     * getByCode(-1) also returns UNKNOWN, so it cannot be told apart from an unmatched code.
     */
    UNKNOWN(-1),
    DUKPT(1),
    DUKPT_MODE2(2),
    MASTER_KEY_SESSION_KEY(3);

    private final int code;

    SpireSecureMode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SpireSecureMode getByCode(final int code) {
        for (final SpireSecureMode secureMode : values()) {
            if (secureMode.getCode() == code) {
                return secureMode;
            }
        }
        return UNKNOWN;
    }
}
