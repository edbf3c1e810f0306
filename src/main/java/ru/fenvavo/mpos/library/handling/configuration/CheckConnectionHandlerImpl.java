/*
 * Forwards a connection-check result to the callback after converting it with
 * CheckConnectionResultMapper. A new mapper is built on every call, so the handler keeps no state
 * beyond the callback.
 */
package ru.fenvavo.mpos.library.handling.configuration;

import ru.fenvavo.mpos.library.external.configuration.CheckConnectionCallbackHandler;
import ru.fenvavo.mpos.library.internal.mapping.CheckConnectionResultMapper;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.result.CheckConnectionResult;

public class CheckConnectionHandlerImpl implements CheckConnectionHandler {

    private final CheckConnectionCallbackHandler callbackHandler;

    public CheckConnectionHandlerImpl(CheckConnectionCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(CheckConnectionResult checkConnectionResult) {
        // The result type is not checked here; every result, whatever its outcome, reaches
        // onCompleted through the mapper.
        callbackHandler.onCompleted(new CheckConnectionResultMapper().transform(checkConnectionResult));
    }
}
