/*
 * Reconciliation result specialised for ReconciliationRegisterResponse, passing the result type,
 * description and response to ReconciliationOutputData.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterResponse;

public class ReconciliationRegisterOutputData extends ReconciliationOutputData<ReconciliationRegisterResponse>{

    public ReconciliationRegisterOutputData(ResultType resultType, String description, ReconciliationRegisterResponse response) {
        super(resultType, description, response);
    }
}
