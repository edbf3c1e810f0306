/*
 * Plain enum of three constants with no fields or behavior.
 */
package com.renmelio.acquiring.enums;

public enum StatusLimits {
    DEFAULT,
    SAVE_FULL,
    RECONCILIATION
}
