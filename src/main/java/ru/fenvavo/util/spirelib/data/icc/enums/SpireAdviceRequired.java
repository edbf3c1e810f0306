/*
 * Maps the advice-required flag between the enum and its integer code, with 1 for REQUIRED and 0
 * for NOT_REQUIRED.
 */
package ru.fenvavo.util.spirelib.data.icc.enums;

public enum SpireAdviceRequired {

    REQUIRED(1),
    NOT_REQUIRED(0);

    private final int code;

    SpireAdviceRequired(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any code other than 1, for example 2 or -1, yields NOT_REQUIRED, because this enum has no
     * UNKNOWN constant.
     */
    public static SpireAdviceRequired getByCode(int code) {
        return code == 1 ? REQUIRED : NOT_REQUIRED;
    }

}
