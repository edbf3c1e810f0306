/*
 * Result of a merchant users query, holding status, message and the parsed
 * GetMerchantUsersResponse. It is the type passed to GetMerchantUsersInternalHandler.onResult.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.GetMerchantUsersResponse;
import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class GetMerchantUsersOutputData extends BaseOutputData<GetMerchantUsersResponse> {

    public GetMerchantUsersOutputData(ResultType status, String message,
                                      GetMerchantUsersResponse getMerchantUsersResponse) {
        super(status, message, getMerchantUsersResponse);
    }
}
