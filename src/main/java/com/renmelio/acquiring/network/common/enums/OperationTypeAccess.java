/*
 * Lists the operation kinds with their wire strings. getByCode maps a string back to a constant
 * and falls back to UNKNOWN.
 */
package com.renmelio.acquiring.network.common.enums;

public enum OperationTypeAccess {

    UNKNOWN(""),
    PAYMENT("Payment"),
    REFUND("Refund"),
    REVERSAL("Reversal")

    ;

    private final String code;

    OperationTypeAccess(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static OperationTypeAccess getByCode(String code) {

        // Matching is exact and case-sensitive, so "payment" gives UNKNOWN. A null code also ends
        // at UNKNOWN, because equals(null) is false.
        for (OperationTypeAccess namePaymentSystem : values()) {
            if (namePaymentSystem.getCode().equals(code)) return namePaymentSystem;
        }

        return UNKNOWN;
    }

}
