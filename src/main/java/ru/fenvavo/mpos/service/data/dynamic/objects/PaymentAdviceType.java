/*
 * Pairs each advice mode with a string code and a separate integer code. getByCode has no UNKNOWN
 * constant and returns ALWAYS for null or unmatched input; OPTIONAL matches only its own code, not
 * the word "OPTIONAL".
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public enum PaymentAdviceType {
    ALWAYS("ALWAYS", 1),
    NEVER("NEVER", 0),
    OPTIONAL("9F27", 2);

    private final String code;
    private final int numberCode;

    PaymentAdviceType(String code, int numberCode) {
        this.code = code;
        this.numberCode = numberCode;
    }

    public String getCode() {
        return code;
    }

    public int getNumberCode() {
        return numberCode;
    }

    public static PaymentAdviceType getByCode(String code) {
        for (PaymentAdviceType type : PaymentAdviceType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return ALWAYS;
    }
}
