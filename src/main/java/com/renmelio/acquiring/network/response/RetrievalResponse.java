/*
 * Maps a Return reply for transaction retrieval onto a session timeout, a server time string and
 * an optional Trn list, all of them optional and added to the BaseResponse fields.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.common.objects.Transaction;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Return", strict = false)
public class RetrievalResponse extends BaseResponse {
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;
    @Element(name = "TransServerTime", required = false)
    private String transactionServerTime;
    /**
     * Trans wraps zero or more Trn entries, each deserialized into a Transaction, so callers
     * should handle a list that is null or empty.
     */
    @ElementList(name = "Trans", entry = "Trn",
            required = false, empty = false)
    private List<Transaction> transactions;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public String getTransactionServerTime() {
        return transactionServerTime;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    /**
     * These are package-private fluent setters, each storing one value and returning this for
     * chaining.
     */
    RetrievalResponse sessionTimeout(final Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    RetrievalResponse transactionServerTime(final String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    RetrievalResponse transactions(final List<Transaction> transactions) {
        this.transactions = transactions;
        return this;
    }
}
