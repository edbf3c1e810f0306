/*
 * Converts completion-action integer codes to enum constants and back.
 */
package ru.fenvavo.util.spirelib.data.icc.enums;

public enum SpireCompletionAction {

    UNKNOWN(-1),
    NO_REQUIRES(0),
    ADVICE_REQUIRED(1),
    REVERSAL_REQUIRED(2),
    CAPTURE_REQUIRED(4),
    /**
     * Code 6 equals 2 plus 4, but getByCode only compares whole values. Other sums such as 3 or 5
     * therefore fall through to UNKNOWN rather than being split into flags.
     */
    REVERSAL_AND_CAPTURE_REQUIRED(6);

    private final int code;

    SpireCompletionAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SpireCompletionAction getByCode(int code) {
        for(SpireCompletionAction value : values()) {
            if(value.getCode() == code) {
                return value;
            }
        }
        return UNKNOWN;
    }

}
