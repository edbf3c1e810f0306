/*
 * Handler for one transaction's details, with authorization and repeat callbacks. The details
 * arrive through their own callback, separate from the inherited onCompleted(T).
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.result.Result;

public interface GetTransactionDetailsCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T>, RepeatCallbackHandler {

    void onTransactionDetailsReceived(Transaction transaction);
}
