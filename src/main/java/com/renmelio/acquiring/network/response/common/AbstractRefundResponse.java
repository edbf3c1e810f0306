/*
 * Adds to the shared transaction fields the returned amount, read from RetAmount into authAmount,
 * and the RRN element.
 */
package com.renmelio.acquiring.network.response.common;

import org.simpleframework.xml.Element;

public abstract class AbstractRefundResponse extends BaseTransactionResponse {

    @Element(name="RetAmount")
    private String authAmount;

    @Element(name="RRN")
    private String rrn;

    public String getAuthAmount() {
        return authAmount;
    }

    public String getRrn() {
        return rrn;
    }
}
