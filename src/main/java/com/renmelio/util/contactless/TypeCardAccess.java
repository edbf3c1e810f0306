/*
 * Card data a contactless read should use: TLV, track data, or none.
 */
package com.renmelio.util.contactless;

public enum TypeCardAccess {
    UNKNOWN, TLV, TRACK_DATA, NOT_ALLOWED
}
