/*
 * CVM requirements, each keyed by its text code.
 */
package com.renmelio.util.card.management;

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
     * Exact, case-sensitive match on the code; a null or unmatched code yields NO, so callers
     * cannot tell it apart from a real NO.
     */
    public static SystemCVMRequirement getByCode(String code){
        for (SystemCVMRequirement requirement : SystemCVMRequirement.values()) {
            if (requirement.getCode().equals(code))
                return requirement;
        }
        return NO;
    }
}
