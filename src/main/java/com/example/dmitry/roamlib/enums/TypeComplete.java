/*
 * Outcome of completing a transaction: complete, decline or advice required.
 */
package com.example.dmitry.roamlib.enums;

public enum TypeComplete {
    COMPLETE,
    DECLINE,
    ADVICE_REQUIRED
}
