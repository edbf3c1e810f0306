package com.renmelio.acquiring.core.enums;

/**
 * Five transaction kinds: default, payment, close day, cancel and return.
 */
public enum TypeTransaction {
    DEFAULT,
    PAYMENT,
    CLOSE_DAY,
    CANCEL,
    RETURN
}
