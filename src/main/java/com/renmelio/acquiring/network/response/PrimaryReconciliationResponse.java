/*
 * Maps a reconciliation reply with the root element Reconciliation onto a response object through
 * Simple XML annotations. It adds a server time and an optional list of transactions to the fields
 * BaseResponse maps, and strict = false skips any tags it does not map.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.common.objects.Transaction;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Reconciliation", strict = false)
public class PrimaryReconciliationResponse extends BaseResponse {
    /**
     * This element has no required = false, so a reply without TransServerTime fails to
     * deserialize, unlike the optional list below.
     */
    @Element(name = "TransServerTime")
    private String transactionServerTime;
    @ElementList(name = "Trans", entry = "Trn",
            empty = false, required = false)
    private List<Transaction> transactions;

    public String getTransactionServerTime() {
        return transactionServerTime;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public PrimaryReconciliationResponse transactionServerTime(final String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    public PrimaryReconciliationResponse transactions(final List<Transaction> transactions) {
        this.transactions = transactions;
        return this;
    }
}
