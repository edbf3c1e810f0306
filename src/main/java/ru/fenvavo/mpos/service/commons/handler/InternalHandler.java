package ru.fenvavo.mpos.service.commons.handler;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.network.response.BaseResponse;
import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

/**
 * Interface which must be inherited for requesters, which calls methods for any operation except SendCardReaderData.
 */
public interface InternalHandler<T extends BaseOutputData<? extends BaseResponse>> extends RepeatInternalHandler {
    /**
     * Called with the finished result whatever its ResultType, so implementations must check
     * getResultType before reading the response.
     */
    void onResult(T result);
}
