/*
 * Distinguishes contact from contactless application entries. getByCode matches exactly, e.g. "1"
 * gives CONTACTLESS, and returns UNKNOWN for null or any other value, which Reader's filters then
 * exclude.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public enum ApplicationIdentifierType {
    UNKNOWN(""),
    CONTACT("0"),
    CONTACTLESS("1");

    private final String code;

    ApplicationIdentifierType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ApplicationIdentifierType getByCode(String code) {
        for (ApplicationIdentifierType type : ApplicationIdentifierType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
