/*
 * Refund handler: transaction selection plus the transaction flow, sharing T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface RefundCallbackHandler<T extends Result> extends SelectTransactionCallbackHandler<T>, TransactionFlowCallbackHandler<T> {

}
