package com.renmelio.acquiring.core.enums;

/**
 * Three constants for a status value, with UNKNOWN declared first.
 */
public enum SertStatus {
    UNKNOWN,
    SAVE,
    UPDATE
}
