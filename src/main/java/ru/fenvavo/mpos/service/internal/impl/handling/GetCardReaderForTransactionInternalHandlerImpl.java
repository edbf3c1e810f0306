/*
 * Builds the public card-reader-for-transaction result from the output data and passes it to the
 * wrapped handler.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import java.util.ArrayList;

import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.hardware.GetCardReaderForTransactionInternalHandler;
import ru.fenvavo.mpos.service.hardware.GetCardReaderForTransactionOutputData;

public class GetCardReaderForTransactionInternalHandlerImpl implements GetCardReaderForTransactionInternalHandler {
    private final GetCardReaderForTransactionHandler handler;

    public GetCardReaderForTransactionInternalHandlerImpl(GetCardReaderForTransactionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(GetCardReaderForTransactionOutputData result) {
        // The third argument is always a fresh empty raw ArrayList. The device list and card
        // reader come straight from the output, and the result type and description are copied as
        // they are.
        handler.handle(new GetCardReaderForTransactionResult(result.getResultType(), result.getDescription(), new ArrayList(), result.getDeviceList(), result.getCardReader()));
    }
}
