/*
 * Builds an activation DTO from the activation type, destination, code and password held in the
 * shared process data, then sends it to the dispatcher for confirmation with the given handler.
 * The process data must already hold these values when this runs. canBeExecuted checks for an
 * ActivationCallbackHandler and for a non-null type, destination and password.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.handling.ActivationConfirmHandler;

public class ActivationConfirmCommand implements Command<ActivationConfirmHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public ActivationConfirmCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(ActivationConfirmHandler handler) {
        // The activation code is not part of the canBeExecuted check, unlike the other three
        // values, so it reaches the DTO as whatever the holder returns, null included.
        ActivationDto activationDto = new ActivationDto(processDataHolder.getActivationType(), processDataHolder.getDestination(),
                processDataHolder.getActivationCode(), processDataHolder.getPassword());
        serviceDispatcher.confirmActivation(activationDto, handler);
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
                processDataHolder.getPassword() != null;
    }
}
