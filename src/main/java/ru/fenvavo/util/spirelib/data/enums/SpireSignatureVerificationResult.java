/*
 * Converts the device's signature verification flag into a constant: 1 means accepted, 0 rejected,
 * anything else UNKNOWN.
 */
package ru.fenvavo.util.spirelib.data.enums;

public enum SpireSignatureVerificationResult {
    /**
     * The accepted constant carries 1 and rejected carries 0, which differ from their ordinal()
     * values of 1 and 2, so use getCode for the wire value.
     */
    UNKNOWN(-1),
    SIGNATURE_ACCEPTED(1),
    SIGNATURE_REJECTED(0);

    private final int code;

    SpireSignatureVerificationResult(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SpireSignatureVerificationResult getByCode(final int code) {
        for (final SpireSignatureVerificationResult verificationResult : values()) {
            if (verificationResult.getCode() == code) {
                return verificationResult;
            }
        }
        return UNKNOWN;
    }
}
