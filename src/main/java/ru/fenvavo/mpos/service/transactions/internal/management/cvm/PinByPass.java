package ru.fenvavo.mpos.service.transactions.internal.management.cvm;

//Information about possibility to use PIN bypass
public enum PinByPass {
    /**
     * UNDEFINED is returned when bypass does not apply, as for readers without a PIN pad.
     */
    UNDEFINED, ALLOWED, BANNED
}
