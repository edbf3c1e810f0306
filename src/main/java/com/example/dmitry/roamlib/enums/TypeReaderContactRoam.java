/*
 * Reader interface kind: unknown, contact or contactless.
 */
package com.example.dmitry.roamlib.enums;

public enum TypeReaderContactRoam {
    UNKNOWN,
    CONTACT,
    CONTACT_LESS
}
