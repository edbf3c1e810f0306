/*
 * Card read method: contact EMV, contactless EMV, magnetic stripe or UNNOUN.
 */
package com.example.dmitry.roamlib.enums;

public enum TypeCardTransRoam {
    UNNOUN,
    CONTACT_EMV,
    CONTACTLESS_EMV,
    MAGNETIC_STRIPE
}
