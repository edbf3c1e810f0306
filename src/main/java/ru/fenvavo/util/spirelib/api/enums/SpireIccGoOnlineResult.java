/*
 * Lists go-online results with their string codes; UNKNOWN has an empty code, and the numeric
 * codes skip some values.
 */
package ru.fenvavo.util.spirelib.api.enums;

public enum SpireIccGoOnlineResult {
    UNKNOWN(""),
    UNABLE_TO_GO_ONLINE("0"),
    AUTHORIZATION_FAILED("1"),
    AUTHORIZATION_SUCCESS("2"),
    EFT_FAILED("5"),
    EFT_SUCCESS("6");

    private final String code;

    SpireIccGoOnlineResult(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
