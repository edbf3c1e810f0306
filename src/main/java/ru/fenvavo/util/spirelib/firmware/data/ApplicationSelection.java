/*
 * Maps application identifier strings to card application kinds and their payment system names,
 * and finds a kind from an identifier. Several constants share one payment system name, so a name
 * does not pick out a single constant.
 */
package ru.fenvavo.util.spirelib.firmware.data;

public enum ApplicationSelection {
    VISA_CREDIT_AND_DEBIT("A0000000031010", "VISA"),
    VISA_ELECTRON("A0000000032010", "ELECTRON"),
    VISA_VPAY("A0000000032020", "VPAY"),
    MASTERCARD_CREDIT_AND_DEBIT("A0000000041010", "MASTERCARD"),
    MASTERCARD("A0000000049999", "MASTERCARD"),
    MAESTRO("A0000000043060", "MAESTRO"),
    CIRRUS("A0000000046000", "CIRRUS"),
    MASTERCARD_UK("A0000000050001", "MASTERCARD"),
    AMEX("A00000002501", "AMEX"),
    UNIONPAY_DEBIT("A000000333010101", "UNIONPAY"),
    UNIONPAY_CREDIT("A000000333010102", "UNIONPAY"),
    UNIONPAY_QUASI_CREDIT("A000000333010103", "UNIONPAY"),
    UNIONPAY_ELECTRONIC_CASH("A000000333010106", "UNIONPAY"),
    MIR_DEBIT("A0000006582010", "MIR"),
    MIR_CREDIT("A0000006581010", "MIR"),
    UNKNOWN("", "UNKNOWN");

    private String aid;
    private String paymentSystemName;

    ApplicationSelection(String aid, String paymentSystemName) {
        this.aid = aid;
        this.paymentSystemName = paymentSystemName;
    }

    /**
     * Scans the constants in declaration order and returns the first whose identifier equals the
     * argument, ignoring case, so "a0000000031010" gives VISA_CREDIT_AND_DEBIT. A null or
     * unmatched string gives UNKNOWN, and because matching covers the whole string rather than a
     * prefix, "A000000003101001" also gives UNKNOWN.
     */
    public static ApplicationSelection getApplicationSelection(String aid) {
        if (aid != null) {
            for(ApplicationSelection state : values()) {
                if (state.aid.equalsIgnoreCase(aid)) {
                    return state;
                }
            }
        }
        return UNKNOWN;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getAid() {
        return aid;
    }
}
