/*
 * Lists attendant actions, each with the single-character string code that getCode returns.
 */
package ru.fenvavo.util.spirelib.api.enums;

public enum SpireAttendantAction {
    NO("0"),
    CHECK_SIGNATURE("1"),
    PERFORM_REFERRAL("2");

    private final String code;

    SpireAttendantAction(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
