/*
 * Pairs a string result with a list of transaction strings as an InternalResult subtype; both are
 * set once in the constructor and read through getters.
 */
package ru.fenvavo.mpos.library.internal.result;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.InternalResult;

public class TransactionListResult extends InternalResult {

    private final String result;

    /**
     * The caller's list reference is kept, not copied, so later changes to it show through
     * getTransactionList.
     */
    private final List<String> transactionList;


    public TransactionListResult(String result, List<String> transactionList) {
        this.result = result;
        this.transactionList = transactionList;
    }

    public String getResult() {
        return result;
    }

    public List<String> getTransactionList() {
        return transactionList;
    }
}
