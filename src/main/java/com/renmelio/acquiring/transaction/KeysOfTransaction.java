/*
 * Enumerates the string keys used in transaction maps, each constant holding its literal key.
 * getByName resolves a key string back to its constant with a case-sensitive search that falls
 * back to UNKNOWN.
 */
package com.renmelio.acquiring.transaction;

public enum KeysOfTransaction {
    UNKNOWN(""),
    CARD_NUMBER("cardNumber"),
    /**
     * Differs from CARD_NUMBER only in the case of its first letter; AppenderData reads this form
     * and stores the value under the lowercase one.
     */
    CARD_NUMBER_UPPER_CASE("CardNumber"),

    OPERATION("operation"),

    OWNER("owner"),
    OWNER_UPPER_CASE("Owner"),

    AMOUNT("summ"),
    SIGNATURE("signature"),
    PHONE("phone"),
    EMAIL("email"),
    GEO_LOCATION("TransGeoLocation"),
    SERVER_TIME("TransServerTime"),
    RESULT_CODE("ResultCode"),
    HOST_RESULT_CODE("HostResultCode"),
    APPLICATION_IDENIFIER("AppId"),
    APPLICATION_LABEL("AppLabel"),
    MERCHANT_PHONE("MerchantPhone"),
    MERCHANT_WEB("MerchantWeb"),
    MERCHANT_ID("MerchantID"),
    TERMINAL_NAME("TerminalName"),
    TERMINAL_ID("TerminalID"),
    TERMINAL_CODE("TerminalCode"),
    OFFLINE_OPERATION("OfflineOperation"),
    RRN("RRN"),
    REVERSAL_TRANSACTION_NUMBER("ReversalTransNum"),
    AUTH_CODE("AuthCode"),
    TYPE_CARD("TypeCard"),
    MONTH("month"),
    YEAR("year"),
    TLV("TLV");


    private String name;


    public String getName() {
        return name;
    }

    KeysOfTransaction(String name) {
        this.name = name;
    }

    /**
     * Linear scan in declaration order; a null or unmatched name returns UNKNOWN.
     */
    public static KeysOfTransaction getByName(String name) {

        for (KeysOfTransaction ot : KeysOfTransaction.values()) {
            if (ot.getName().equals(name)) return ot;
        }

        return UNKNOWN;
    }
}
