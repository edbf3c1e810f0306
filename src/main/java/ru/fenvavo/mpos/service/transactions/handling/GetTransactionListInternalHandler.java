/*
 * Single callback that receives the list of transactions available for refund.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.transactions.internal.GetTransactionListForRefundOutputData;

public interface GetTransactionListInternalHandler {
    void onResult(GetTransactionListForRefundOutputData getTransactionListForRefundOutputData);
}
