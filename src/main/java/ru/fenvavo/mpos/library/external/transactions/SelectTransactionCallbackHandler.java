/*
 * Asks the handler to pick a transaction from a supplied list, alongside authorization and
 * completion callbacks. The method returns void, so the choice cannot come back as its return
 * value.
 */
package ru.fenvavo.mpos.library.external.transactions;

import java.util.List;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.result.Result;

public interface SelectTransactionCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T> {

    void onTransactionSelectionRequested(List<Transaction> listOfTransactionsToSelectFrom);
}
