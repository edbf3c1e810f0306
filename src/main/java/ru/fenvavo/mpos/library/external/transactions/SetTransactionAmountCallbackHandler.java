/*
 * Requests a transaction amount. Unlike the short PAN and date handlers, it inherits no repeat
 * callback.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface SetTransactionAmountCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T> {

    void onTransactionAmountRequested();
}
