/*
 * Lookup is a linear scan over values() in declaration order, so the first constant with an equal
 * code wins; the codes here are unique.
 */
package ru.fenvavo.cardreaderlib.enums;

/**
 * Типы приложений
 */
public enum  AppIdType {
    /**
     * Codes are matched exactly; UNKNOWN's empty code also matches an empty input.
     */
    UNKNOWN(""),
    CONTACT("0"),
    CONTACTLESS("1");

    private final String code;

    private AppIdType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Unmatched codes map to UNKNOWN; a null code never matches, so it also returns UNKNOWN.
     */
    public static AppIdType getByCode(String code) {
        for (AppIdType item : AppIdType.values()) {
            // equals is called on the constant's code and never on the argument, so a null input
            // cannot throw.
            if(item.getCode().equals(code)) return item;
        }

        return UNKNOWN;
    }
}
