/*
 * Maps the one-character status codes "0" to "7" to transaction statuses, each constant holding
 * its code.
 */
package ru.fenvavo.mpos.service.transactions.data;

public enum TransactionStatus {
    SUCCESS("0"),
    STARTED("1"),
    MANUAL_ANALYSIS("2"),
    MALFUNCTION_HOST("3"),
    CONTINUES("4"),
    TIMEOUT_HOST("5"),
    AUTO_REVERSAL("6"),
    REVERSAL("7");

    private final String code;

    TransactionStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact scan; null and any code outside "0" to "7" fall back to CONTINUES, so "9" reads as
     * CONTINUES while "3" gives MALFUNCTION_HOST.
     */
    public static TransactionStatus getByCode(String code) {
        for (TransactionStatus cvmEntryStatusType : TransactionStatus.values()) {
            if (cvmEntryStatusType.getCode().equals(code)) {
                return cvmEntryStatusType;
            }
        }

        return TransactionStatus.CONTINUES;
    }
}
