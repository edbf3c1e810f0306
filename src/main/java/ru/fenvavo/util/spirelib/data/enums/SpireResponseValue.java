/*
 * Maps the integer response value in a device reply to a named result, for example 2 to
 * REQUIRE_SUPPLEMENTARY_INFORMATION.
 */
package ru.fenvavo.util.spirelib.data.enums;

public enum SpireResponseValue {
    /**
     * The -1 sentinel lies outside the device codes 0 to 6; getByCode returns it for any unmatched
     * value, such as 7.
     */
    UNKNOWN(-1),
    REQUEST_SUCCESSFULLY_PROCESSED(0),
    FAILED_TO_PROCESS_REQUEST(1),
    REQUIRE_SUPPLEMENTARY_INFORMATION(2),
    ABORT_OPERATION(3),
    REQUIRE_SUPPLEMENTARY_MAC_GENERATION(4),
    REQUIRE_SUPPLEMENTARY_MAC_VERIFICATION(5),
    KEY_UPDATE_VERIFICATION_FAILED(6);

    private final int code;

    SpireResponseValue(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SpireResponseValue getByCode(final int code) {
        for (final SpireResponseValue responseValue : values()) {
            if (responseValue.getCode() == code) {
                return responseValue;
            }
        }
        return UNKNOWN;
    }
}
