/*
 * Reconciliation result specialised for ReconciliationConfirmResponse, passing the result type,
 * description and response to ReconciliationOutputData.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmResponse;

public class ReconciliationConfirmOutputData extends ReconciliationOutputData<ReconciliationConfirmResponse>{

    public ReconciliationConfirmOutputData(ResultType resultType, String description, ReconciliationConfirmResponse response) {
        super(resultType, description, response);
    }
}
