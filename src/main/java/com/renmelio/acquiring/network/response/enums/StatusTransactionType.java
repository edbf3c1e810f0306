/*
 * Maps a numeric status string to a constant by exact match. Codes outside "0" to "7" and null
 * fall back to CONTINUES.
 */
package com.renmelio.acquiring.network.response.enums;

/**
 * Статусы транзакции
 *
 */
public enum StatusTransactionType {
    SUCCESS("0"),
    STARTED("1"),
    MANUAL_ANALYSIS("2"),
    MALFUNCTION_HOST("3"),
    CONTINUES("4"),
    TIMEOUT_HOST("5"),
    AUTO_REVERSAL("6"),
    REVERSAL("7");

    private final String code;

    private StatusTransactionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Example: "7" gives REVERSAL, but "9" gives CONTINUES, so an unrecognised status reads as
     * still in progress.
     */
    public static StatusTransactionType getByCode(String code) {
        for (StatusTransactionType item : StatusTransactionType.values()) {
            if(item.getCode().equals(code)) return item;
        }

        return CONTINUES;
    }
}
