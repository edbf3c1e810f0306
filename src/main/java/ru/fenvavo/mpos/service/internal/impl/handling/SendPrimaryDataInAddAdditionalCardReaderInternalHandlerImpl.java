/*
 * Converts the output of the primary-data request when adding an extra card reader into a
 * SendCardReaderDataResult for the wrapped SendCardReaderDataHandler, including the reader type
 * the server returned.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.cardreader.network.SendPrimaryDataInAddAdditionalCardReaderResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;
import ru.fenvavo.mpos.service.handling.result.SendCardReaderDataResult;

public class SendPrimaryDataInAddAdditionalCardReaderInternalHandlerImpl
        extends BaseInternalHandler<SendCardReaderDataHandler>
        implements SendCardReaderDataInternalHandler<SendPrimaryDataInAddAdditionalCardReaderResponse> {

    public SendPrimaryDataInAddAdditionalCardReaderInternalHandlerImpl(SendCardReaderDataHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(SendCardReaderDataOutputData<SendPrimaryDataInAddAdditionalCardReaderResponse> data) {
        // Any result other than SUCCESSFUL, null included, reports CardReaderType.UNKNOWN without
        // reading the response.
        if (data.getResultType() != ResultType.SUCCESSFUL) {
            handler.handle(new SendCardReaderDataResult(
                    data.getResultType(),
                    data.getDescription(),
                    CardReaderType.UNKNOWN
            ));
        } else {
            // On success the response is dereferenced directly, so it must be non-null. Its
            // card-reader type is forwarded unchanged.
            handler.handle(new SendCardReaderDataResult(
                    data.getResultType(),
                    data.getDescription(),
                    data.getResponse().getCardReaderType()
            ));
        }
    }
}
