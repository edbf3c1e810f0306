/*
 * Reconciliation result holding a result type, a description and a session response of type T, all
 * passed to BaseOutputData.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class ReconciliationOutputData <T extends BaseSessionResponse> extends BaseOutputData<T>{

    public ReconciliationOutputData(ResultType resultType, String description, T response) {
        super(resultType, description, response);
    }

}
