/*
 * Typed result of a status request, passing the result type, description and StatusResponse
 * unchanged to BaseOutputData.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.StatusResponse;

public class StatusOutputData extends BaseOutputData<StatusResponse> {

    public StatusOutputData(ResultType resultType, String description, StatusResponse response) {
        super(resultType, description, response);
    }

}
