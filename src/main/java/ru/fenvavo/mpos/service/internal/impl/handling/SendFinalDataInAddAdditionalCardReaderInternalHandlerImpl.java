/*
 * Maps the output of the final request in adding an extra card reader to an
 * AddAdditionalCardReaderFinalRequestResult and passes it to the wrapped handler.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.cardreader.network.SendFinalDataInAddAdditionalCardReaderResponse;
import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderFinalRequestHandler;
import ru.fenvavo.mpos.service.handling.result.AddAdditionalCardReaderFinalRequestResult;

public class SendFinalDataInAddAdditionalCardReaderInternalHandlerImpl
        extends BaseInternalHandler<AddAdditionalCardReaderFinalRequestHandler>
        implements SendCardReaderDataInternalHandler<SendFinalDataInAddAdditionalCardReaderResponse> {

    public SendFinalDataInAddAdditionalCardReaderInternalHandlerImpl(AddAdditionalCardReaderFinalRequestHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(SendCardReaderDataOutputData<SendFinalDataInAddAdditionalCardReaderResponse> data) {
        // Only the ResultType and description are carried over, for success and failure alike. The
        // typed response is never read, so an output without a response body is handled the same
        // way as one with a body.
        handler.handle(new AddAdditionalCardReaderFinalRequestResult(
                data.getResultType(),
                data.getDescription()
        ));
    }
}
