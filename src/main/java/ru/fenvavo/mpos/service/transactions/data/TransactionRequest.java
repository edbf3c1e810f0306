/*
 * Names four request kinds: register, status, confirm and reversal of the last transaction.
 */
package ru.fenvavo.mpos.service.transactions.data;

public enum TransactionRequest {
    REGISTER,
    STATUS,
    CONFIRM,
    REVERSAL_OF_LAST
}
