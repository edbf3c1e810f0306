/*
 * Login handler that combines RepeatHandler with the GetWorkFlowParametersHandler marker and adds
 * a handle overload that also takes the AuthorizationResponse.
 */
package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.handling.result.SendLoginAndPasswordResult;

/**
 * авторизация
 */
public interface SendLoginAndPasswordHandler extends RepeatHandler<SendLoginAndPasswordResult>, GetWorkFlowParametersHandler
{
    void handle(SendLoginAndPasswordResult result, AuthorizationResponse response);
}
