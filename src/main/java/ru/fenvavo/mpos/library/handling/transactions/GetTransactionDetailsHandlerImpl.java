/*
 * Turns a transaction-details lookup into exactly one callback. A successful result that has a
 * transaction delivers it to onTransactionDetailsReceived. A successful result without one
 * completes as SUCCESSFUL with a not-found message. Any other result type completes with the
 * service's own type and description.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.GetTransactionDetailsCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.GetTransactionDetailsHandler;
import ru.fenvavo.mpos.service.handling.result.GetTransactionDetailsResult;
import ru.fenvavo.mpos.service.result.Result;

public class GetTransactionDetailsHandlerImpl extends BaseHandler<GetTransactionDetailsCallbackHandler>
        implements GetTransactionDetailsHandler {

    public GetTransactionDetailsHandlerImpl(GetTransactionDetailsCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(GetTransactionDetailsResult getTransactionDetailsResult) {
        if (getTransactionDetailsResult.getResultType() == ResultType.SUCCESSFUL) {
            // A missing transaction counts as a successful outcome, not an error, so callers
            // receive SUCCESSFUL with a message instead of a failure.
            if (getTransactionDetailsResult.getTransaction() != null) {
                callbackHandler.onTransactionDetailsReceived(getTransactionDetailsResult.getTransaction());
            } else {
                callbackHandler.onCompleted(new Result(ResultType.SUCCESSFUL, "No transaction has been found"));
            }
        } else {
            callbackHandler.onCompleted(new Result(getTransactionDetailsResult.getResultType(), getTransactionDetailsResult.getDescription()));
        }
    }
}
