/*
 * Password-change request handler fixed to Result. CallbackHandler<Result> is reached both
 * directly and through the authorization parent, and the two type arguments must match for the
 * code to compile.
 */
package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface SendOldAndNewPasswordsCallbackHandler extends AuthorizationRequiringCallbackHandler<Result>, RepeatCallbackHandler, CallbackHandler<Result> {

    void onOldAndNewPasswordsRequested();
}
