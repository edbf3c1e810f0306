/*
 * Names two card payment systems, VISA and MASTERCARD, as constants.
 */
package ru.fenvavo.mpos.service.transactions.data;

public enum CardPaymentSystemType {
    VISA,
    MASTERCARD
}
