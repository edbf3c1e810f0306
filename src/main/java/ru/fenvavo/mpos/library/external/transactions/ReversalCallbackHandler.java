/*
 * Reversal handler: transaction selection, a short PAN request and the transaction flow over one
 * T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface ReversalCallbackHandler<T extends Result> extends SelectTransactionCallbackHandler<T>, SetCardShortPanCallbackHandler<T>, TransactionFlowCallbackHandler<T> {

}
