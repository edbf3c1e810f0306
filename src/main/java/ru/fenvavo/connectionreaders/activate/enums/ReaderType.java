/*
 * Reader models, each tied to a numeric string code; getByCode scans all values and falls back to
 * UNKNOWN for an unmatched or null code.
 */
package ru.fenvavo.connectionreaders.activate.enums;

public enum ReaderType {
    /**
     * Неопределен.
     */
    UNKNOWN("0"),
    DEFTUN("1"),
    SINGULAR("2"),
    /**
     * No type has code "3", so getByCode("3") gives UNKNOWN.
     */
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

    private ReaderType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ReaderType getByCode(String code) {
        for (ReaderType readerType : values()) {
            if (readerType.getCode().equals(code)) {
                return readerType;
            }
        }
        return UNKNOWN;
    }
}
