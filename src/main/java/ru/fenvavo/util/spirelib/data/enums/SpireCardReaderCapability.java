/*
 * Maps the two-character reader capability codes to constants and back; lookups never fail and
 * treat any unmatched code as chip-only.
 */
package ru.fenvavo.util.spirelib.data.enums;

public enum SpireCardReaderCapability {
    CHIP_READER("01"),
    CHIP_MAGNETIC_READER("03");

    private final String code;

    SpireCardReaderCapability(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static SpireCardReaderCapability getByCode(final String code) {
        for (final SpireCardReaderCapability capability : values()) {
            if (capability.getCode().equals(code)) {
                return capability;
            }
        }
        // Unmatched, null or empty codes fall back to CHIP_READER, so getByCode("02") yields
        // CHIP_READER.
        return CHIP_READER;
    }
}
