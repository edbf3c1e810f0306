/*
 * Pairs each advice code string with a numeric code. getByCode matches the string exactly and
 * falls back to ALWAYS, not to an unknown value.
 */
package com.renmelio.acquiring.network.response.enums;

/**
 * Типы поздних авторизаций
 */
public enum PaymentAdviceType {
    ALWAYS("ALWAYS", 1),
    NEVER("NEVER", 0),
    OPTIONAL("9F27", 2);

    private final String code;
    private final int numberCode;

    private PaymentAdviceType(String code, int numberCode) {
        this.code = code;
        this.numberCode = numberCode;
    }

    public String getCode() {
        return code;
    }

    public int getNumberCode() {
        return numberCode;
    }

    /**
     * Example: "NEVER" gives NEVER with number 0, while "never" or null gives ALWAYS with number
     * 1.
     */
    public static PaymentAdviceType getByCode(String code) {
        for (PaymentAdviceType item : PaymentAdviceType.values()) {
            if(item.getCode().equals(code)) return item;
        }
        return ALWAYS; //always by default
    }
}
