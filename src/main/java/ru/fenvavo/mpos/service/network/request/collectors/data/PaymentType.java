/*
 * Four payment kinds: CARD, CASH, BOTH, and UNKNOWN as its own value.
 */
package ru.fenvavo.mpos.service.network.request.collectors.data;

public enum PaymentType {

    UNKNOWN,

    CARD,

    CASH,

    BOTH

}
