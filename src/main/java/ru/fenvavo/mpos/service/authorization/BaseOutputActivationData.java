/*
 * Shared base for the three activation result types. It adds a result code string to the status,
 * message and response kept by BaseOutputData.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseResponse;

public abstract class BaseOutputActivationData<T extends BaseResponse> extends BaseOutputData<T> {

    /**
     * Set once in the constructor and exposed read-only through getResultCode.
     */
    private final String resultCode;

    public BaseOutputActivationData(ResultType resultType, String message, T response, String resultCode) {
        super(resultType, message, response);
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
