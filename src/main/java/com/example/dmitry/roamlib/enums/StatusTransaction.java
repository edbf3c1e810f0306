/*
 * Three-state result of a transaction: undefined, allowed or banned.
 */
package com.example.dmitry.roamlib.enums;

public enum StatusTransaction {
    UNDEFINED,
    ALLOWED,
    BANNED
}
