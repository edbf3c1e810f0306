/*
 * Tells whether a transaction moves money by card or by cash, or is UNKNOWN.
 */
package ru.fenvavo.mpos.service.transactions.data;

public enum TransactionMoneyInteractionType {
    UNKNOWN,
    CARD,
    CASH
}
