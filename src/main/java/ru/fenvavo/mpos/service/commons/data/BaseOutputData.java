package ru.fenvavo.mpos.service.commons.data;

import ru.fenvavo.mpos.service.network.response.BaseResponse;

/**
 * Class from which all return objects should be inherited.
 *
 *
 * @param <T> is a network response type which is expected for this method
 */
public class BaseOutputData<T extends BaseResponse> {
    /**
     * All three fields are fixed at construction; response may be null when the result is an error
     * or exception.
     */
    private final ResultType resultType;
    private final String description;
    private final T response;

    public BaseOutputData(ResultType resultType, String description, T response) {
        this.resultType = resultType;
        this.description = description;
        this.response = response;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getDescription() {
        return description;
    }

    public T getResponse() {
        return response;
    }
}
