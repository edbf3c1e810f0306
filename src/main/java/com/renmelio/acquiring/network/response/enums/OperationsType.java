/*
 * Converts an operation code from the server into a constant by exact, case-sensitive match, and
 * returns UNKNOWN for null or unmatched input.
 */
package com.renmelio.acquiring.network.response.enums;

/**
 * Enum of all available operations types
 */
public enum OperationsType {
    UNKNOWN(""),
    PAYMENT("PAYMENT"),
    REFUND("REFUND"),
    REVERSAL("REVERSAL"),
    /**
     * The code differs from the constant name: getByCode("REVERSALMOB") gives AUTO_REVERSAL, while
     * getByCode("AUTO_REVERSAL") gives UNKNOWN.
     */
    AUTO_REVERSAL("REVERSALMOB"),
    CASH("CASH"),
    MONEYBACK("MONEYBACK"),
    PAYMENT_MOBILE("PAYMENT_MOBILE"),
    RECURRENTFIRST("RECURRENTFIRST");

    private final String code;

    private OperationsType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static OperationsType getByCode(String code) {
        for (OperationsType item : OperationsType.values()) {
            if(item.getCode().equals(code)) return item;
        }

        return UNKNOWN;
    }
}
