/*
 * Converts a change-password output into the public result with a converter and passes it to the
 * wrapped SendOldAndNewPasswordsHandler. Repeat notices come from BaseInternalHandler.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.ChangePasswordInternalHandler;
import ru.fenvavo.mpos.service.authorization.ChangePasswordOutputData;
import ru.fenvavo.mpos.service.conversion.ChangePasswordOutputDataToChangePasswordResultConverter;
import ru.fenvavo.mpos.service.handling.SendOldAndNewPasswordsHandler;

public class ChangePasswordInternalHandlerImpl extends BaseInternalHandler<SendOldAndNewPasswordsHandler> implements ChangePasswordInternalHandler {
    public ChangePasswordInternalHandlerImpl(SendOldAndNewPasswordsHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(ChangePasswordOutputData result) {
        // A new converter is made on each call, so no converter state carries over between
        // results.
        ChangePasswordOutputDataToChangePasswordResultConverter resultConverter = new ChangePasswordOutputDataToChangePasswordResultConverter();
        handler.handle(resultConverter.convert(result));
    }
}
