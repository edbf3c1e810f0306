/*
 * Card format choice: a default value or one of three named schemes.
 */
package com.example.dmitry.roamlib.enums;

public enum TypeCardFormatRoam {
    DEFAULT,
    VISA,
    MASTER_CARD,
    MAESTRO
}
