/*
 * Wraps one long transaction amount in a read-only DataTransferObject, set through the constructor
 * with no range check, so zero or negative values are kept as given.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class TransactionAmountDto extends DataTransferObject {
    private final long transactionAmount;

    public TransactionAmountDto(long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }
}
