/*
 * Typed result of a request for the current transaction list, passing the result type, description
 * and GetCurrentTransactionListResponse unchanged to BaseOutputData.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.GetCurrentTransactionListResponse;

public class GetCurrentTransactionsListOutputData extends BaseOutputData<GetCurrentTransactionListResponse>{

    public GetCurrentTransactionsListOutputData(ResultType resultType, String description, GetCurrentTransactionListResponse response) {
        super(resultType, description, response);
    }

}
