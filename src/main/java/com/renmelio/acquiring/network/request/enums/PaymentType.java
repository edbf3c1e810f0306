/*
 * Lists payment kinds for requests: card, cash, or UNKNOWN.
 */
package com.renmelio.acquiring.network.request.enums;

public enum PaymentType {
    CARD,CASH,UNKNOWN
}
