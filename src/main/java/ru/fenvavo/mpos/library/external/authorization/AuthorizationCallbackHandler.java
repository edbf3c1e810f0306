/*
 * Login handler that overloads onCompleted with an extra AuthorizationResponse; because the parent
 * is used raw, onCompleted(Result) must be implemented as well.
 */
package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.result.Result;

public interface AuthorizationCallbackHandler extends SendLoginAndPasswordCallbackHandler {

    void onCompleted(Result result, AuthorizationResponse authorizationResponse);
}
