/*
 * Translates the library's generic TransactionType into the D200-specific TransactionTypeD200, one
 * case per supported operation; the converter keeps no state, so one instance can be reused.
 */
package ru.fenvavo.cardreaderlib.readers.d200;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * Конвертация типа транзакции в тип транзакции для терминала D200.
 */
public class D200TransactionTypeConverter {
    public TransactionTypeD200 convert(TransactionType transactionType){
        TransactionTypeD200 transactionTypeD200;
        // A null transactionType makes the enum switch throw NullPointerException rather than
        // reach the default branch.
        switch (transactionType){
            case PAYMENT:
                transactionTypeD200 = TransactionTypeD200.PAYMENT;
                break;
            case CANCEL:
                transactionTypeD200 = TransactionTypeD200.CANCEL;
                break;
            case REFUND:
                transactionTypeD200 = TransactionTypeD200.REFUND;
                break;
            case RECONCILIATION:
                transactionTypeD200 = TransactionTypeD200.RECONCILIATION;
                break;
            case REVERSAL_OF_LAST:
                transactionTypeD200 = TransactionTypeD200.REVERSAL_OF_LAST;
                break;
            // Any TransactionType constant not listed above becomes UNKNOWN instead of failing.
            default:
                transactionTypeD200 = TransactionTypeD200.UNKNOWN;
                break;
        }
        return transactionTypeD200;
    }
}
