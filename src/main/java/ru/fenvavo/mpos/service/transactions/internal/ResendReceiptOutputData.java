/*
 * Typed result of a request to resend a receipt, passing the result type, description and
 * ResendReceiptResponse unchanged to BaseOutputData.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.ResendReceiptResponse;

public class ResendReceiptOutputData extends BaseOutputData<ResendReceiptResponse>{

    public ResendReceiptOutputData(ResultType resultType, String description, ResendReceiptResponse response) {
        super(resultType, description, response);
    }

}
