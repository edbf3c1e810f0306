/*
 * Completes a password change: clears the shared ProcessDataHolder, then maps the change-password
 * result and hands it to the callback's onCompleted, whatever the outcome.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.SendOldAndNewPasswordsCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.mapping.SendOldAndNewPasswordsResultMapper;
import ru.fenvavo.mpos.service.handling.SendOldAndNewPasswordsHandler;
import ru.fenvavo.mpos.service.handling.result.ChangePasswordResult;

public class SendOldAndNewPasswordsHandlerImpl extends BaseHandler<SendOldAndNewPasswordsCallbackHandler> implements SendOldAndNewPasswordsHandler {

    private final ProcessDataHolder processDataHolder;

    public SendOldAndNewPasswordsHandlerImpl(SendOldAndNewPasswordsCallbackHandler callbackHandler, ProcessDataHolder processDataHolder) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void handle(ChangePasswordResult result) {
        // Clearing happens before the callback runs, so the holder is already empty when
        // onCompleted is called, on success and failure alike.
        processDataHolder.clearAllData();
        callbackHandler.onCompleted(new SendOldAndNewPasswordsResultMapper().transform(result));
    }
}
