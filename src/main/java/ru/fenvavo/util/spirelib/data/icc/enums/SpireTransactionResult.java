/*
 * Converts transaction-result integer codes to enum constants and back.
 */
package ru.fenvavo.util.spirelib.data.icc.enums;

public enum SpireTransactionResult {

    UNKNOWN(-1),
    APPROVED(0),
    DECLINED(1),
    APPROVED_AFTER_REFERRAL(2),
    DECLINED_AFTER_REFERRAL(3);

    private final int code;

    SpireTransactionResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over values(). Any code outside -1 through 3, for example 7, returns UNKNOWN, so
     * the result is never null.
     */
    public static SpireTransactionResult getByCode(int code) {
        for(SpireTransactionResult value : values()) {
            if(value.getCode() == code) {
                return value;
            }
        }
        return UNKNOWN;
    }

}
