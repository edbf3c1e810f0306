/*
 * Sends the card reader code and PIN, with the login and session, to the ServiceDispatcher when an
 * additional card reader is added. All four values come from the shared ProcessDataHolder and are
 * chained into a CardReaderInformationDto.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.SendCardReaderDataCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;

public class SendPrimaryDataInAddAdditionalCardReaderCommand extends SendCardReaderCodeAndPinCommand {
    public SendPrimaryDataInAddAdditionalCardReaderCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        super(serviceDispatcher, processDataHolder);
    }

    @Override
    public void execute(SendCardReaderDataHandler handler) {
        CardReaderInformationDto data = new CardReaderInformationDto()
                .code(processDataHolder.getCardReaderCode())
                .pin(processDataHolder.getCardReaderPin())
                .login(processDataHolder.getLogin())
                .session(processDataHolder.getSession());
        // The caller's handler is passed along with the data rather than being called here.
        serviceDispatcher.sendPrimaryDataInAddAdditionalCardReader(data, handler);
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // All four values must be non-null; any one missing blocks the command. So when this check
        // runs first, every field of the DTO built in execute is set.
        return callbackHandler instanceof SendCardReaderDataCallbackHandler
                && processDataHolder.getCardReaderCode() != null
                && processDataHolder.getCardReaderPin() != null
                && processDataHolder.getLogin() != null
                && processDataHolder.getSession() != null;
    }
}
