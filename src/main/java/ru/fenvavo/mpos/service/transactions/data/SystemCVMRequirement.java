/*
 * Maps CVM requirement code strings to constants; combined requirements use a slash, as in
 * "PIN/SIGN" for PIN_SIGN.
 */
package ru.fenvavo.mpos.service.transactions.data;

public enum SystemCVMRequirement {
    NO(""),
    PIN("PIN"),
    PIN_SIGN("PIN/SIGN"),
    SIGN("SIGN"),
    PINBYPASS("PINBYPASS"),
    PIN_PINBYPASS("PIN/PINBYPASS");

    private final String code;

    SystemCVMRequirement(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact, case-sensitive scan: "pin" or null matches nothing and returns NO, the same constant
     * used for no requirement.
     */
    public static SystemCVMRequirement getByCode(String code) {
        for (SystemCVMRequirement cvmRequirement : SystemCVMRequirement.values()) {
            if (cvmRequirement.getCode().equals(code)) {
                return cvmRequirement;
            }
        }

        return SystemCVMRequirement.NO;
    }
}
