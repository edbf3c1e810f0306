/*
 * Enumerates card reader models by a numeric string code. getByCode compares with String.equals,
 * so "09" does not match QPOS's "9"; unmatched or null input returns UNKNOWN, which also owns the
 * code "0".
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public enum CardReaderType {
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

    CardReaderType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static CardReaderType getByCode(String code) {
        for (CardReaderType type : CardReaderType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
