/*
 * Converts the output of sending card-reader data during registration into a
 * SendCardReaderDataResult for the wrapped SendCardReaderDataHandler, adding the card-reader type
 * the server reported.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.network.SendCardReaderDataInRegistrationResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;
import ru.fenvavo.mpos.service.handling.result.SendCardReaderDataResult;

public class SendCardReaderDataInRegistrationInternalHandlerImpl extends BaseInternalHandler<SendCardReaderDataHandler>
        implements SendCardReaderDataInternalHandler<SendCardReaderDataInRegistrationResponse> {

    public SendCardReaderDataInRegistrationInternalHandlerImpl(SendCardReaderDataHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(SendCardReaderDataOutputData<SendCardReaderDataInRegistrationResponse> data) {
        // On any result other than SUCCESSFUL, including a null type, the response is never read
        // and the reader type is reported as CardReaderType.UNKNOWN.
        if (data.getResultType() != ResultType.SUCCESSFUL) {
            handler.handle(new SendCardReaderDataResult(
                    data.getResultType(),
                    data.getDescription(),
                    CardReaderType.UNKNOWN
            ));
        } else {
            // The success branch reads the response without a null check, so it needs a response
            // to be present; its card-reader type is passed through as is.
            handler.handle(new SendCardReaderDataResult(
                    data.getResultType(),
                    data.getDescription(),
                    data.getResponse().getCardReaderType()
            ));
        }
    }
}
