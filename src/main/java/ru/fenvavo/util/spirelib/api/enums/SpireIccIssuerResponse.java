/*
 * Lists issuer responses by string code; UNKNOWN has an empty code, distinct from the three real
 * responses.
 */
package ru.fenvavo.util.spirelib.api.enums;

public enum SpireIccIssuerResponse {
    UNKNOWN(""),
    APPROVED("1"),
    DECLINED("2"),
    REFERRED("3");

    private final String code;

    SpireIccIssuerResponse(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
