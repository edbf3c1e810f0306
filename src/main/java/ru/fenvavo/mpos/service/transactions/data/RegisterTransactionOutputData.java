/*
 * Wraps a result type, a description and a session response of any BaseSessionResponse subtype,
 * passing all three unchanged to BaseOutputData.
 */
package ru.fenvavo.mpos.service.transactions.data;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class RegisterTransactionOutputData<T extends BaseSessionResponse> extends BaseOutputData<T> {
    public RegisterTransactionOutputData(ResultType resultType, String description, T response) {
        super(resultType, description, response);
    }
}
