/*
 * Numeric result codes, each tied to a ResultCodeGroup, with lookups from a string or an integer
 * code. fromStringCode parses the text and then defers to fromIntegerCode, which scans values() in
 * order.
 */
package ru.fenvavo.mpos.service.result;

public enum ResultCode {
    SUCCESS(0, ResultCodeGroup.SUCCESS),
    USER_NOT_FOUND(40, ResultCodeGroup.UNKNOWN),
    USER_INACTIVE(42, ResultCodeGroup.UNKNOWN),

    ACTIVATION_BLOCKED(101, ResultCodeGroup.ACTIVATION),
    ACTIVATION_CODE_NOT_SENT(102, ResultCodeGroup.ACTIVATION),
    WRONG_ACTIVATION_CODE(103, ResultCodeGroup.ACTIVATION),
    ACTIVATION_CODE_EXPIRED(104, ResultCodeGroup.ACTIVATION),
    LOGIN_ACTIVATION_INACTIVE(105, ResultCodeGroup.ACTIVATION),

    UNKNOWN(-1, ResultCodeGroup.UNKNOWN);

    private int code;
    private ResultCodeGroup group;

    ResultCode(int code, ResultCodeGroup group) {
        this.code = code;
        this.group = group;
    }

    public int getCode() {
        return code;
    }

    public ResultCodeGroup getGroup() {
        return group;
    }

    /**
     * Never returns null: null or unparsable text such as "abc" gives UNKNOWN, and "104" parses to
     * 104 and maps to ACTIVATION_CODE_EXPIRED.
     */
    public static ResultCode fromStringCode(String strCode) {
        if (strCode == null) return UNKNOWN;
        int code;
        try {
            code = Integer.parseInt(strCode);
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
        return fromIntegerCode(code);
    }

    /**
     * Unlike fromStringCode, a null argument returns null rather than UNKNOWN; an unlisted value
     * such as 7 gives UNKNOWN, and -1 matches UNKNOWN itself.
     */
    public static ResultCode fromIntegerCode(Integer code) {
        if (code != null) {
            for (ResultCode resultCode : ResultCode.values()) {
                if (resultCode.getCode() == code) return resultCode;
            }
            return UNKNOWN;
        }
        return null;
    }
}
