/*
 * Typed result of a confirm request, holding a result type, a description and a session response
 * of type T, all passed to BaseOutputData.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class ConfirmOutputData <T extends BaseSessionResponse> extends BaseOutputData<T>{

    public ConfirmOutputData(ResultType resultType, String description, T response) {
        super(resultType, description, response);
    }

}
