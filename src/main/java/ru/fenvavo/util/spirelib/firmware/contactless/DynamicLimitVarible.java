/*
 * Key prefixes, each ending in '=', for the settings lines of a dynamic-limit block in
 * contactless.cfg. Several of them name a check flag next to the limit that flag controls, such as
 * PerformFloorLimitCheck beside FloorLimit. Every constant uses the one-argument constructor, so
 * getVarible returns 0 for each of them.
 */
package ru.fenvavo.util.spirelib.firmware.contactless;

public enum DynamicLimitVarible {


    PROGRAM_ID("ProgramId="),
    PERFORM_STATUS_CHECK("PerformStatusCheck="),
    ALLOW_STATUS_CHECK("AllowStatusCheck="),
    PERFORM_ZERO_AMOUNT_CHECK("PerformZeroAmountCheck="),
    ALLOW_ZERO_AMOUNT("AllowZeroAmount="),
    ONLINE_CRYPTOGRAM_ON_ZERO_AMOUNT("OnlineCryptogramOnZeroAmount="),
    PERFORM_FLOOR_LIMIT_CHECK("PerformFloorLimitCheck="),
    PERFORM_TRANSACTION_LIMIT_CHECK("PerformTransactionLimitCheck="),
    PERFORM_CVM_REQUIRED_LIMIT_CHECK("PerformCvmRequiredLimitCheck="),
    /**
     * Same key text as AmountLimitVarible.FLOOR_LIMIT; the two are written in different blocks.
     */
    FLOOR_LIMIT("FloorLimit="),
    TRANSACTION_LIMIT("TransactionLimit="),
    CVM_REQUIRED_LIMIT("CvmRequiredLimit=");

    private String header;
    private int varible;

    DynamicLimitVarible(String enumValue) {
        this.header = enumValue;
    }

    DynamicLimitVarible(String header, int varible) {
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
