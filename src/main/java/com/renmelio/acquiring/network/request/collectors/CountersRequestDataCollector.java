/*
 * Simple XML mapped holder for three counters, set once by the constructor and written as child
 * elements of the enclosing request.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

/**
 * Operational day and transaction counters of a request; a null value omits its element.
 */
public class CountersRequestDataCollector {

    @Element(name = "OperDayNum", required = false)
    protected Integer operationalDayNumber;

    @Element(name = "TransNum", required = false)
    protected Integer transactionNumber;

    @Element(name = "LastSuccessTrans", required = false)
    protected Integer lastSuccessTransactionNumber;

    /**
     * The parameter order (transaction, day, last success) differs from the field order. Swapping
     * the first two would go unnoticed, since both are Integer.
     */
    public CountersRequestDataCollector(Integer transactionNumber, Integer operationalDayNumber, Integer lastSuccessTransactionNumber) {
        this.transactionNumber = transactionNumber;
        this.operationalDayNumber = operationalDayNumber;
        this.lastSuccessTransactionNumber = lastSuccessTransactionNumber;
    }
}
