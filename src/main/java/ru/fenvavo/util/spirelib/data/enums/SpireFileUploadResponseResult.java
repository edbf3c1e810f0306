/*
 * Translates the single-digit file upload result code from the device into a named outcome, with
 * UNKNOWN for anything unrecognised.
 */
package ru.fenvavo.util.spirelib.data.enums;

public enum SpireFileUploadResponseResult {
    /**
     * UNKNOWN carries the empty code, so getByCode("") matches it directly rather than through the
     * fallback at the end of the scan.
     */
    UNKNOWN(""),
    READY_TO_RECEIVE_DATA("0"),
    NOT_ENOUGH_DISK_SPACE("1"),
    FILE_RECEIVED_OK("2"),
    UNABLE_TO_SAVE_FILE("3"),
    UNABLE_TO_RENAME_OR_MOVE_FILE("4"),
    TIMEOUT("5"),
    BAD_CRC_ON_FILE("6"),
    BLOCK_TRANSFERRING_ERROR("7");

    private final String code;

    SpireFileUploadResponseResult(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static SpireFileUploadResponseResult getByCode(final String code) {
        for (final SpireFileUploadResponseResult result : values()) {
            if (result.getCode().equals(code)) {
                return result;
            }
        }
        return UNKNOWN;
    }
}
