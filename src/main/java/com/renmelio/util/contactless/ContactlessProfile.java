/*
 * Profiles a contactless read can report: other, magnetic stripe, chip.
 */
package com.renmelio.util.contactless;

public enum ContactlessProfile {
    OTHER, MAGNETIC, CHIP;
}
