/*
 * Registration result, holding status, message and the parsed SendRegisterDataResponse. It is the
 * type passed to SendRegisterDataInternalHandler.onResult.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.SendRegisterDataResponse;
import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class SendRegisterDataOutputData extends BaseOutputData<SendRegisterDataResponse> {

    public SendRegisterDataOutputData(ResultType status, String message,
                                      SendRegisterDataResponse sendRegisterDataResponse) {
        super(status, message, sendRegisterDataResponse);
    }
}
