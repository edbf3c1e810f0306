package ru.fenvavo.mpos.service.transactions.internal.management.cvm;

//Verification method (PIN/SIGN)
public enum VerificationMethod {
    /**
     * UNDEFINED means neither PIN nor signature was chosen by this logic.
     */
    UNDEFINED, PIN, SIGN
}
