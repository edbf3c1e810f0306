/*
 * Resolves a CVM code string by exact, case-sensitive match against each constant. For example,
 * "PIN/SIGN" gives PIN_SIGN, and "pin" or null falls back to UNKNOWN.
 */
package com.renmelio.acquiring.network.response.enums;

/**
 * Типы CVM
 */
public enum CVMType {
    UNKNOWN(""),
    PIN("PIN"),
    PIN_SIGN("PIN/SIGN"),
    SIGN("SIGN"),
    PINBYPASS("PINBYPASS"),
    PIN_PINBYPASS("PIN/PINBYPASS");

    private final String code;

    private CVMType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static CVMType getByCode(String code) {
        for (CVMType item : CVMType.values()) {
            if(item.getCode().equals(code)) return item;
        }

        return UNKNOWN;
    }
}
