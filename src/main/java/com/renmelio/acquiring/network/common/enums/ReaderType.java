/*
 * Lists reader types, each with the numeric string code it uses in XML. getByCode scans values()
 * in declaration order and returns UNKNOWN when no code equals the input.
 */
package com.renmelio.acquiring.network.common.enums;

public enum ReaderType {

    UNKNOWN("0"),
    DEFTUN("1"),
    SINGULAR("2"),
    CCT_RED("4"),
    ROAM_DATA("5"),
    RP350N("6"),
    WISE_PAD("7"),
    ROAM_PAD("8"),
    QPOS("9"),
    ICMP("10"),
    SPIRE("11"),
    D200("12"),
    ROAM_PAD_NFC("13");

    private final String code;

    ReaderType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Codes are compared as strings, not numbers, so "07" does not match "7" and gives UNKNOWN.
     */
    public static ReaderType getByCode(String code) {

        for (ReaderType readerType : values()) {
            if (readerType.getCode().equals(code)) return readerType;
        }

        return UNKNOWN;
    }

}
