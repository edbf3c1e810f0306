/*
 * Enumerates three states: unknown, a completed transaction and a completed reversal.
 */
package com.renmelio.interfaces.roam;

public enum StateGenAc2 {
    UNKNOWN,

    COMPLETE_TRANSACTION,

    COMPLETE_REVERSAL
}
