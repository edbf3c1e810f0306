package ru.fenvavo.mpos.service.commons.data;

import ru.fenvavo.mpos.service.network.response.BaseResponse;

/**
 * Class which returns on sendCardReaderData method. Parent class is {@link BaseOutputData}
 *
 *
 * @param <T> is a network response type which expected for this method
 */
public class SendCardReaderDataOutputData<T extends BaseResponse> extends BaseOutputData<T> {
    /**
     * Adds no state of its own; the distinct type lets SendCardReaderDataInternalHandler be
     * separated from InternalHandler at compile time.
     */
    public SendCardReaderDataOutputData(ResultType resultType, String description, T response) {
        super(resultType, description, response);
    }
}
