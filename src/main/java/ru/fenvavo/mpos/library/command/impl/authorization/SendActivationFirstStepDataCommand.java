/*
 * Sends the first activation step: a DTO holding only the activation type and destination from the
 * shared process data goes to the dispatcher with the first-step handler. canBeExecuted needs an
 * ActivationCallbackHandler and both values to be non-null. The code and confirmation commands
 * reuse these same two values and add the code, then the password.
 */
package ru.fenvavo.mpos.library.command.impl.authorization;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.handling.ActivationFirstStepHandler;

public class SendActivationFirstStepDataCommand implements Command<ActivationFirstStepHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SendActivationFirstStepDataCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(ActivationFirstStepHandler handler) {
        ActivationDto activationDto = new ActivationDto(processDataHolder.getActivationType(),
                processDataHolder.getDestination());
        serviceDispatcher.sendActivationFirstStepData(activationDto, handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // The activation code is not required here, so this step can run before any code has been
        // stored in the holder.
        return callbackHandler instanceof ActivationCallbackHandler &&
                processDataHolder.getActivationType() != null &&
                processDataHolder.getDestination() != null;
    }
}
