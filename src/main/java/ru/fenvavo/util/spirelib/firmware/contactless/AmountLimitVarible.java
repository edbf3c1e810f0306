/*
 * Key prefixes, each ending in '=', for the settings lines of an amount-limit block in
 * contactless.cfg; the value follows the prefix directly with no spaces. Every constant uses the
 * one-argument constructor, so getVarible returns 0 for each of them.
 */
package ru.fenvavo.util.spirelib.firmware.contactless;

public enum AmountLimitVarible {


    ALLOW_MOBILE_DEVICES("AllowMobileDevices="),
    ALLOW_CARDS("AllowCards="),
    ALLOW_SALE("AllowSale="),
    ALLOW_CASH("AllowCash="),
    ALLOW_CASH_BACK("AllowCashback="),
    ALLOW_REFUND("AllowRefund="),
    FLOOR_LIMIT("FloorLimit="),
    TRANSACTION_LIMIT("TransactionLimit="),
    CVM_REQUIRED_LIMIT("CvmRequiredLimit="),
    ON_DEVICE_CVM_TRANSACTION_LIMIT("OnDeviceCvmTransactionLimit="),
    TERMINAL_FLOOR_LIMIT("TerminalFloorLimit=");

    private String header;
    private int varible;

    AmountLimitVarible(String enumValue) {
        this.header = enumValue;
    }

    AmountLimitVarible(String header, int varible) {
        this.header = header;
        this.varible = varible;
    }

    public int getVarible() {
        return varible;
    }

    public String getHeader() {
        return header;
    }
}
