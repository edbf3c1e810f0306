/*
 * List counterpart of the details handler. The transactions arrive as a List through their own
 * callback, apart from the inherited onCompleted(T), notAuthorized and onRepeat.
 */
package ru.fenvavo.mpos.library.external.transactions;

import java.util.List;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.result.Result;

public interface GetTransactionsListCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T>, RepeatCallbackHandler {

    void onTransactionsListReceived(List<Transaction> transactions);
}
