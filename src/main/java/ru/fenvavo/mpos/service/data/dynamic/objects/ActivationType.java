/*
 * Maps an activation method code to its constant. getByCode compares each constant's code with
 * case-sensitive String.equals and returns UNKNOWN for null or unmatched input, such as "login".
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public enum ActivationType {
    UNKNOWN(""),
    LOGIN("LOGIN"),
    EMAIL("EMAIL"),
    PHONE("PHONE");

    private final String code;

    ActivationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ActivationType getByCode(String code) {
        for (ActivationType type : ActivationType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
