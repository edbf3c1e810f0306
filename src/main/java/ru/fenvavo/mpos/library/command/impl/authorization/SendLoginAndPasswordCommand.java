/*
 * Sends the login, password and full name from the shared process data to the dispatcher, together
 * with an online flag. canBeExecuted requires a SendLoginAndPasswordCallbackHandler and a non-null
 * login and password. The full name is not checked, so it may be sent as null.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.SendLoginAndPasswordCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.authorization.dto.LoginAndPasswordDto;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;

public class SendLoginAndPasswordCommand implements Command<SendLoginAndPasswordHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SendLoginAndPasswordCommand(ServiceDispatcher serviceDispatcher,
                                       ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SendLoginAndPasswordHandler handler) {
        LoginAndPasswordDto loginAndPasswordDto = new LoginAndPasswordDto(processDataHolder.getLogin(),
                processDataHolder.getPassword(), processDataHolder.getFullName());
        // An unset online tag is sent as true, so a holder returning null gives true and only an
        // explicit false sends false.
        final Boolean onlineTag = processDataHolder.getOnlineTag() != null ? processDataHolder.getOnlineTag() : true;
        loginAndPasswordDto.setOnlineTag(onlineTag);
        serviceDispatcher.sendLoginAndPassword(loginAndPasswordDto, handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // The full name is left out of this check even though execute sends it.
        return callbackHandler instanceof SendLoginAndPasswordCallbackHandler &&
                processDataHolder.getLogin() != null &&
                processDataHolder.getPassword() != null;
    }
}
