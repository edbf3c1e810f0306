/*
 * Completes logout by mapping the logout result with a fresh LogoutResultMapper and handing the
 * mapped result to the callback's onCompleted; no shared state is touched.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.LogOutCallbackHandler;
import ru.fenvavo.mpos.library.internal.mapping.LogoutResultMapper;
import ru.fenvavo.mpos.service.handling.LogOutHandler;
import ru.fenvavo.mpos.service.handling.result.LogOutResult;

public class LogOutHandlerImpl implements LogOutHandler {

    private final LogOutCallbackHandler callbackHandler;

    public LogOutHandlerImpl(LogOutCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(LogOutResult result) {
        callbackHandler.onCompleted(new LogoutResultMapper().transform(result));
    }
}
