/*
 * Converts card-check integer codes to enum constants and back.
 */
package ru.fenvavo.util.spirelib.data.icc.enums;

public enum SpireCardChecks {

    UNKNOWN(-1),
    NO_CHECKS_REQUIRED(0),
    SIGNATURE_CHECK_REQUIRED(1);

    private final int code;

    SpireCardChecks(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order. A code with no match, such as 5, returns UNKNOWN
     * instead of null, and -1 reaches UNKNOWN by direct match.
     */
    public static SpireCardChecks getByCode(int code) {
        for(SpireCardChecks value : values()) {
            if(value.getCode() == code) {
                return value;
            }
        }
        return UNKNOWN;
    }

}
