/*
 * Two report answers with their one-character codes: "0" for accept and "3" for decline.
 */
package ru.fenvavo.util.spirelib.enums;

public enum SpireReportResponse {
    ACCEPT("0"),
    DECLINE("3");

    private final String code;

    SpireReportResponse(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
