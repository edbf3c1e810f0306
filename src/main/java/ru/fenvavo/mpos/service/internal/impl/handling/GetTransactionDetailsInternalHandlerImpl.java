/*
 * Converts the result of a transaction-details request into a GetTransactionDetailsResult for the
 * wrapped handler. On success, the response's Trn record goes through a TrnToTransactionConverter
 * that is built once per handler. Otherwise the result carries the type and description with a
 * null transaction, so consumers must check the result type before reading it.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.handling.GetTransactionDetailsHandler;
import ru.fenvavo.mpos.service.handling.result.GetTransactionDetailsResult;
import ru.fenvavo.mpos.service.internal.impl.handling.conversion.TrnToTransactionConverter;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionDetailsOutputData;

public class GetTransactionDetailsInternalHandlerImpl extends BaseInternalHandler<GetTransactionDetailsHandler> implements SessionInternalHandler<GetTransactionDetailsOutputData> {

    private final TrnToTransactionConverter converter;

    public GetTransactionDetailsInternalHandlerImpl(GetTransactionDetailsHandler handler) {
        super(handler);
        // One converter instance is created per handler and reused for each result it receives.
        converter = new TrnToTransactionConverter();
    }

    @Override
    public void onResult(GetTransactionDetailsOutputData data) {
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            Transaction transaction = converter.convert(data.getResponse().getTrn());
            handler.handle(new GetTransactionDetailsResult(data.getResultType(), data.getDescription(), transaction));
        } else {
            // The response is not touched on failure, so a failed call that has no response body
            // never reaches getResponse().
            handler.handle(new GetTransactionDetailsResult(data.getResultType(), data.getDescription(), null));
        }
    }
}
