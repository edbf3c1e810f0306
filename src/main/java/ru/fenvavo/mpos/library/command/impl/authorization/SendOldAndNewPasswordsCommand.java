/*
 * Sends the old and new passwords held in the shared process data to the dispatcher, wrapped in an
 * OldAndNewPasswordsDto, together with the handler passed in. It runs only for a
 * SendOldAndNewPasswordsCallbackHandler and only once both passwords are non-null. It always
 * reports itself as required.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.SendOldAndNewPasswordsCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.authorization.dto.OldAndNewPasswordsDto;
import ru.fenvavo.mpos.service.handling.SendOldAndNewPasswordsHandler;

public class SendOldAndNewPasswordsCommand implements Command<SendOldAndNewPasswordsHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SendOldAndNewPasswordsCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SendOldAndNewPasswordsHandler handler) {
        OldAndNewPasswordsDto oldAndNewPasswordsDto = new OldAndNewPasswordsDto(processDataHolder.getOldPassword(),
                processDataHolder.getNewPassword());
        serviceDispatcher.sendOldAndNewPasswords(oldAndNewPasswordsDto, handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // The check only tests for null and does not compare the two passwords, so an old password
        // equal to the new one still passes here.
        return callbackHandler instanceof SendOldAndNewPasswordsCallbackHandler &&
                processDataHolder.getOldPassword() != null &&
                processDataHolder.getNewPassword() != null;
    }
}
