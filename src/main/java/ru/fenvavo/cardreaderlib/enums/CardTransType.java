/*
 * UNKNOWN carries "MANUAL", and CardReaderD200 picks UNKNOWN when the terminal reports no entry
 * type, so such operations go out as manual entry.
 */
package ru.fenvavo.cardreaderlib.enums;

/**
 * Способ считывания карты; код - значение поля CardMethod запроса к серверу
 */
public enum CardTransType {
    UNKNOWN("MANUAL"),
    CONTACT_EMV("EMV"),
    CONTACTLESS_EMV("NFC"),
    MAGNETIC_STRIPE("TRACK");

    private final String code;

    CardTransType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
