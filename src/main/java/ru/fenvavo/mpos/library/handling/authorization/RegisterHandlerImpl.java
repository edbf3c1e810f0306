/*
 * Begins registration by asking the stored callback for the card-reader code and PIN whenever a
 * VoidResult arrives.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.VoidResult;
import ru.fenvavo.mpos.service.handling.RegisterHandler;

public class RegisterHandlerImpl implements RegisterHandler {

    private final RegisterCallbackHandler callbackHandler;

    public RegisterHandlerImpl(RegisterCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handle(VoidResult result) {
        callbackHandler.onCardReaderCodeAndPinRequested();
    }
}
