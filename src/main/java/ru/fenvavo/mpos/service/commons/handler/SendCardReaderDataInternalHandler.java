package ru.fenvavo.mpos.service.commons.handler;

import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.network.response.BaseResponse;
import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

/**
 * Interface which must be inherited for requesters, which calls SendCardReaderData method.
 */
public interface SendCardReaderDataInternalHandler<T extends BaseResponse> extends RepeatInternalHandler {
    /**
     * Receives the outcome of a card reader data send; the response type is fixed by the handler's
     * type parameter.
     */
    void onResult(SendCardReaderDataOutputData<T> result);
}
