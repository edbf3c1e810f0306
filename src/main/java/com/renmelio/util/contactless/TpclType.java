/*
 * Contactless read types a reader configuration can permit, or none.
 */
package com.renmelio.util.contactless;

public enum TpclType {
    UNKNOWN, MAGNETIC_STRIPE, CHIP, ALL, NOT_ALLOWED;
}
