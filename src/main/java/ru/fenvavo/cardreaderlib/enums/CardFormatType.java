/*
 * Each constant keeps its server code, and only the constant-to-code direction exists here.
 * MASTER_CARD and CHINA_UNION_PAY have codes that differ from their names, so name() cannot stand
 * in for getCode().
 */
package ru.fenvavo.cardreaderlib.enums;

/**
 * Платежная система карты; код - значение TypeCard сервера
 */
public enum CardFormatType {
    DEFAULT(""),
    VISA("VISA"),
    MASTER_CARD("MASTERCARD"),
    MAESTRO("MAESTRO"),
    AMEX("AMEX"),
    CHINA_UNION_PAY("CHUP"),
    TCARD("TCARD"),
    UZCARD("UZCARD"),
    BELCARD("BELCARD"),
    MIR("MIR");

    private final String code;

    CardFormatType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
