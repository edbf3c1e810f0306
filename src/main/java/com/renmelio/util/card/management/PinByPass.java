/*
 * PIN bypass states carried in a CVMManagementResult.
 */
package com.renmelio.util.card.management;

public enum PinByPass {
    UNDEFINED,
    ALLOWED,
    BANNED
}
