/*
 * Enumerates three counter kinds that request objects can name.
 */
package com.renmelio.acquiring.network.request.enums;

public enum CounterType {
    TRANSACTION_NUMBER,
    OPERATIONAL_DAY_NUMBER,
    LAST_SUCCESSFUL_TRANSACTION_NUMBER
}
