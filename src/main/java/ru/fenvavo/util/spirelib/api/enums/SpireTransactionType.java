/*
 * Lists transaction types with their codes; StartTransactionData writes an empty field for
 * UNKNOWN, whose code is empty.
 */
package ru.fenvavo.util.spirelib.api.enums;

public enum SpireTransactionType {
    UNKNOWN(""),
    PAYMENT("00"),
    REVERSAL("20"),
    REFUND("20");

    private final String code;

    SpireTransactionType(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
