/*
 * Service-menu handler that combines transaction flow and reader acquisition callbacks over one T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface EnterServiceMenuCallbackHandler<T extends Result> extends TransactionFlowCallbackHandler<T>, GetCardReaderForTransactionCallbackHandler<T> {

}
