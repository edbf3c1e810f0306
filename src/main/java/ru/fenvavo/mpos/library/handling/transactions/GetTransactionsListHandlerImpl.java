/*
 * Turns a transactions-list lookup into exactly one callback. A successful result with a non-empty
 * list delivers the list to onTransactionsListReceived. A successful result with an empty list
 * completes as SUCCESSFUL with a not-found message. Any other result type completes with the
 * service's type and description.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.GetTransactionsListCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.GetTransactionsListHandler;
import ru.fenvavo.mpos.service.handling.result.GetTransactionsListResult;
import ru.fenvavo.mpos.service.result.Result;

public class GetTransactionsListHandlerImpl extends BaseHandler<GetTransactionsListCallbackHandler>
        implements GetTransactionsListHandler {

    public GetTransactionsListHandlerImpl(GetTransactionsListCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(GetTransactionsListResult getTransactionsListResult) {
        if (getTransactionsListResult.getResultType() == ResultType.SUCCESSFUL) {
            // getTransactions() is read without a null check, so a successful result must carry a
            // list; an empty list yields the not-found completion rather than an empty
            // onTransactionsListReceived call.
            if (!getTransactionsListResult.getTransactions().isEmpty()) {
                callbackHandler.onTransactionsListReceived(getTransactionsListResult.getTransactions());
            } else {
                callbackHandler.onCompleted(new Result(ResultType.SUCCESSFUL, "No transactions has been found"));
            }
        } else {
            callbackHandler.onCompleted(new Result(getTransactionsListResult.getResultType(), getTransactionsListResult.getDescription()));
        }
    }
}
