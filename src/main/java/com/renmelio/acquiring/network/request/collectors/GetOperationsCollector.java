/*
 * Carries four optional elements for an operations query, Type, TransPhoneTime, Offset and Limit,
 * copied unchanged from the constructor. Nothing here checks that offset or limit are
 * non-negative.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class GetOperationsCollector {

    @Element(name = "Type", required = false)
    protected String type;

    @Element(name = "TransPhoneTime", required = false)
    protected String transactionPhoneTime;

    @Element(name = "Offset", required = false)
    protected Integer offSet;

    @Element(name = "Limit", required = false)
    protected Integer limit;

    public GetOperationsCollector(String type, String transactionPhoneTime, Integer offSet, Integer limit) {
        this.type = type;
        this.transactionPhoneTime = transactionPhoneTime;
        this.offSet = offSet;
        this.limit = limit;
    }
}
