/*
 * Cardholder verification method stored in a CVMManagementResult.
 */
package com.renmelio.util.card.management;

public enum VerificationMethod {
    UNDEFINED,
    PIN,
    SIGN
}
