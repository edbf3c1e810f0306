/*
 * Result of activation confirmation, carrying the same AuthorizationResponse type that login
 * receives, together with status, message and a result code.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class ActivationConfirmOutputData extends BaseOutputActivationData<AuthorizationResponse> {

    public ActivationConfirmOutputData(ResultType status, String resultCode, String message,
                                       AuthorizationResponse authorizationResponse) {
        // Arguments are reordered here because the base constructor takes resultCode last.
        super(status, message, authorizationResponse, resultCode);
    }
}
