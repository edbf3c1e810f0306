/*
 * Reuses the card reader code-and-PIN command but routes the data to the registration variant of
 * the dispatcher call. It reads the code and PIN from the inherited process data holder and wraps
 * them in a CardReaderInformationDto. It runs only when both values are present and the callback
 * handler is a SendCardReaderDataCallbackHandler, and it keeps the parent's isRequired.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.impl.SendCardReaderCodeAndPinCommand;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.SendCardReaderDataCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;

public class SendCardReaderCodeAndPinInRegistrationCommand extends SendCardReaderCodeAndPinCommand {
    public SendCardReaderCodeAndPinInRegistrationCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        super(serviceDispatcher, processDataHolder);
    }

    @Override
    public void execute(SendCardReaderDataHandler handler) {
        // The DTO is built through chained calls, and only the code and PIN are set on it here.
        CardReaderInformationDto informationDto = new CardReaderInformationDto().
                code(processDataHolder.getCardReaderCode()).
                pin(processDataHolder.getCardReaderPin());
        serviceDispatcher.sendCardReaderCodeAndPinInRegistration(informationDto, handler);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof SendCardReaderDataCallbackHandler &&
                processDataHolder.getCardReaderCode() != null &&
                processDataHolder.getCardReaderPin() != null;
    }
}
