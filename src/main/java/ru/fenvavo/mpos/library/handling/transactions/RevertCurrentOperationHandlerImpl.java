/*
 * Reports the outcome of reverting the current operation to the callback, with the description
 * kept only on failure.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.RevertCurrentOperationCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.RevertCurrentOperationHandler;
import ru.fenvavo.mpos.service.handling.result.RevertCurrentOperationResult;
import ru.fenvavo.mpos.service.result.Result;

public class RevertCurrentOperationHandlerImpl implements RevertCurrentOperationHandler {

    private final RevertCurrentOperationCallbackHandler callbackHandler;

    public RevertCurrentOperationHandlerImpl(RevertCurrentOperationCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(RevertCurrentOperationResult result) {

        // A successful result is built from the type alone, so no description reaches the
        // callback. Any other type carries the service's description, for example an error text.
        if (result.getResultType() == ResultType.SUCCESSFUL) {
            callbackHandler.onCompleted(new Result(result.getResultType()));
        } else {
            callbackHandler.onCompleted(new Result(result.getResultType(), result.getDescription()));
        }
    }
}
