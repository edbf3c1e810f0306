/*
 * Transaction kind: PAYMENT, REFUND, CANCEL or UNNOUN, passed to the AID setters.
 */
package com.example.dmitry.roamlib.enums;

public enum TypeTransRoam {
    UNNOUN,
    PAYMENT,
    REFUND,
    CANCEL
}
