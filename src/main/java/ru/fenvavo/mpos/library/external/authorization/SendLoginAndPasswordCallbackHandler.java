/*
 * Requests login and password, with repeat and completion callbacks; AuthorizationCallbackHandler
 * and RegisterCallbackHandler build on it.
 */
package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface SendLoginAndPasswordCallbackHandler<T extends Result> extends RepeatCallbackHandler, CallbackHandler<T> {

    void onLoginAndPasswordRequested();
}
