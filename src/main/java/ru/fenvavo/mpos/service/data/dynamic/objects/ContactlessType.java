/*
 * Maps a reader's contactless mode code to a constant. Matching is exact, so "MAGNETIC / CHIP" or
 * "chip" gives UNKNOWN, as does null.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public enum ContactlessType {
    UNKNOWN(""),
    MAGNETIC("MAGNETIC"),
    CHIP("CHIP"),
    MAGNETIC_AND_CHIP("MAGNETIC/CHIP");

    private final String code;

    ContactlessType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ContactlessType getByCode(String code) {
        for (ContactlessType type : ContactlessType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
