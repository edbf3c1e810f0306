/*
 * Login result delivered through SessionInternalHandler. It wraps AuthorizationResponse with
 * status and message but, unlike ActivationConfirmOutputData, carries no result code.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class SendLoginAndPasswordOutputData extends BaseOutputData<AuthorizationResponse> {

    public SendLoginAndPasswordOutputData(ResultType status, String message,
                                                    AuthorizationResponse authorizationResponse) {
        super(status, message, authorizationResponse);
    }
}
