/*
 * Sends the activation code, along with the activation type and destination from the shared
 * process data, to the dispatcher as the second activation step. It can run only once all three
 * values are present and the callback handler is an ActivationCallbackHandler.
 * SendActivationFirstStepDataCommand and ActivationConfirmCommand read the same holder for the
 * type and destination.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.handling.ActivationSecondStepHandler;

public class SendActivationCodeCommand implements Command<ActivationSecondStepHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SendActivationCodeCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(ActivationSecondStepHandler handler) {
        // Uses the three-argument ActivationDto constructor, so no password is included at this
        // step, unlike in ActivationConfirmCommand.
        ActivationDto activationDto = new ActivationDto(processDataHolder.getActivationType(),
                processDataHolder.getDestination(), processDataHolder.getActivationCode());
        serviceDispatcher.sendActivationCode(activationDto, handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof ActivationCallbackHandler &&
                processDataHolder.getActivationType() != null &&
                processDataHolder.getDestination() != null &&
                processDataHolder.getActivationCode() != null;
    }
}
