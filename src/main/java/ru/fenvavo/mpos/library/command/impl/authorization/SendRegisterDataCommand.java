/*
 * Sends the full registration data to the dispatcher: login, password, card reader code, PIN,
 * serial number, key serial number and firmware information, all read from the shared process
 * data. It uses the same handler and callback types as SendLoginAndPasswordCommand, so a
 * SendLoginAndPasswordCallbackHandler gates both commands.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.SendLoginAndPasswordCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.authorization.dto.RegisterDto;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;

public class SendRegisterDataCommand implements Command<SendLoginAndPasswordHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SendRegisterDataCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SendLoginAndPasswordHandler handler) {
        // The firmware information is passed as held, since canBeExecuted does not check it for
        // null.
        RegisterDto registerDto = new RegisterDto(processDataHolder.getLogin(), processDataHolder.getPassword(),
                processDataHolder.getCardReaderCode(), processDataHolder.getCardReaderPin(),
                processDataHolder.getCardReaderSerialNumber(), processDataHolder.getCardReaderKeySerialNumber(),
                processDataHolder.getCardReaderFirmwareInformation());
        serviceDispatcher.sendRegisterData(registerDto, handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // At least one of the two serial numbers must be set. For example, a null serial number
        // with a key serial number present still passes, while both null fails even when the
        // login, password, code and PIN are all filled.
        return callbackHandler instanceof SendLoginAndPasswordCallbackHandler &&
                processDataHolder.getLogin() != null &&
                processDataHolder.getPassword() != null &&
                processDataHolder.getCardReaderCode() != null &&
                processDataHolder.getCardReaderPin() != null &&
                (processDataHolder.getCardReaderSerialNumber() != null ||
                        processDataHolder.getCardReaderKeySerialNumber() != null);
    }
}
