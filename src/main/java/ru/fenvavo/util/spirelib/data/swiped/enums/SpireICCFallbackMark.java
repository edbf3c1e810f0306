/*
 * Converts ICC fallback integer codes to enum constants and back.
 */
package ru.fenvavo.util.spirelib.data.swiped.enums;

public enum SpireICCFallbackMark {

    UNKNOWN(-1),
    NO_FALLBACK(0),
    FALLBACK(1);

    private final int code;

    SpireICCFallbackMark(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over values(). Codes other than -1, 0 or 1, such as 2, return UNKNOWN rather
     * than null.
     */
    public static SpireICCFallbackMark getByCode(int code) {
        for(SpireICCFallbackMark value : values()) {
            if(value.getCode() == code) {
                return value;
            }
        }
        return UNKNOWN;
    }

}
