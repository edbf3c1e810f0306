/*
 * Pairs a result type and description with an AbstractTransactionResponse, handing all three
 * straight to BaseOutputData with no checks of its own.
 */
package ru.fenvavo.mpos.service.transactions.data;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.AbstractTransactionResponse;

public class TransactionOutputData extends BaseOutputData<AbstractTransactionResponse> {
    public TransactionOutputData(ResultType resultType, String description, AbstractTransactionResponse response) {
        super(resultType, description, response);
    }
}
