/*
 * Lists swiped-transaction outcomes, each with a single-digit string code from "0" to "5" that
 * getCode returns.
 */
package ru.fenvavo.util.spirelib.api.enums;

public enum SpireSwipedTransactionResult {
    APPROVED("0"),
    DECLINED("1"),
    CANCELLED("2"),
    VOID("3"),
    REQUIRES_CARD_FOR_REFERRAL("4"),
    REQUIRES_CARD_FOR_SIGNATURE_CHECK("5");

    private final String code;

    SpireSwipedTransactionResult(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
