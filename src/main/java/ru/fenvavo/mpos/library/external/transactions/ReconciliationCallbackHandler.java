/*
 * Reconciliation handler that combines transaction flow, reader acquisition and reconnect
 * callbacks on a shared T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface ReconciliationCallbackHandler<T extends Result> extends TransactionFlowCallbackHandler<T>, GetCardReaderForTransactionCallbackHandler<T>, TryToReconnectToCardReaderCallbackHandler<T> {

}
