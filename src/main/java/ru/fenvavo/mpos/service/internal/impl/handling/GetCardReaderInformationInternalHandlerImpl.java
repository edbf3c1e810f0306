/*
 * Copies the result type, description, device list and reader information from the output data
 * into a public result, then hands it to the wrapped handler.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;
import ru.fenvavo.mpos.service.hardware.GetCardReaderInformationInternalHandler;
import ru.fenvavo.mpos.service.hardware.GetCardReaderInformationOutputData;

public class GetCardReaderInformationInternalHandlerImpl implements GetCardReaderInformationInternalHandler {
    private final GetCardReaderInformationHandler handler;

    public GetCardReaderInformationInternalHandlerImpl(GetCardReaderInformationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(GetCardReaderInformationOutputData result) {
        // No field is checked here, so null values in the output reach the handler unchanged.
        handler.handle(new GetCardReaderInformationResult(result.getResultType(), result.getDescription(), result.getDeviceList(), result.getCardReaderInformation()));
    }
}
