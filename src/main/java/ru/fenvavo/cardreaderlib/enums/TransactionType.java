/*
 * CardReaderD200 converts these into terminal operation codes before each start.
 */
package ru.fenvavo.cardreaderlib.enums;

/**
 * Тип операции
 */
public enum TransactionType {
    UNKNOWN,
    PAYMENT,
    REFUND,
    CANCEL,
    RECONCILIATION,
    REVERSAL_OF_LAST,
    ENTER_SERVICE_MENU
}
