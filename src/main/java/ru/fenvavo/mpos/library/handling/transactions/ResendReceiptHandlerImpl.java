/*
 * Forwards the outcome of a receipt resend to the callback as a Result carrying the same type and
 * description.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.ResendReceiptCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.handling.ResendReceiptHandler;
import ru.fenvavo.mpos.service.handling.result.ResendReceiptResult;
import ru.fenvavo.mpos.service.result.Result;

public class ResendReceiptHandlerImpl extends BaseHandler<ResendReceiptCallbackHandler> implements ResendReceiptHandler {

    public ResendReceiptHandlerImpl(ResendReceiptCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(ResendReceiptResult result) {
        // Both fields are copied whatever the type, so a successful result keeps its description
        // too.
        callbackHandler.onCompleted(new Result(result.getResultType(), result.getDescription()));
    }
}
