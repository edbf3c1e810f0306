/*
 * Turns a receipt-resend output into a ResendReceiptResult and hands it to the wrapped
 * ResendReceiptHandler; no state is kept between calls.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.handling.ResendReceiptHandler;
import ru.fenvavo.mpos.service.handling.result.ResendReceiptResult;
import ru.fenvavo.mpos.service.transactions.handling.ResendReceiptInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ResendReceiptOutputData;

public class ResendReceiptInternalHandlerImpl extends BaseInternalHandler<ResendReceiptHandler> implements ResendReceiptInternalHandler {

    public ResendReceiptInternalHandlerImpl(ResendReceiptHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(ResendReceiptOutputData data) {
        // Only the ResultType and description are carried over, for success and failure alike;
        // nothing else from the output is read.
        handler.handle(new ResendReceiptResult(
                        data.getResultType(),
                        data.getDescription()
                )
        );
    }
}
