/*
 * Maps transaction type code strings to constants, each constant holding the exact code it is
 * matched by.
 */
package ru.fenvavo.mpos.service.transactions.data;

public enum ExtendedTransactionType {
    UNKNOWN(""),
    PAYMENT("PAYMENT"),
    REFUND("REFUND"),
    REVERSAL("REVERSAL"),
    AUTO_REVERSAL("REVERSALMOB"),
    CASH("CASH"),
    MONEYBACK("MONEYBACK");

    private final String code;

    ExtendedTransactionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Linear scan with exact, case-sensitive matching, so "REVERSALMOB" gives AUTO_REVERSAL, while
     * null or any unmatched code gives UNKNOWN.
     */
    public static ExtendedTransactionType getByCode(String code) {
        for (ExtendedTransactionType cvmEntryStatusType : ExtendedTransactionType.values()) {
            if (cvmEntryStatusType.getCode().equals(code)) {
                return cvmEntryStatusType;
            }
        }

        return ExtendedTransactionType.UNKNOWN;
    }
}
