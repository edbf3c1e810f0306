/*
 * Sends workflow parameters to the ServiceDispatcher. It takes the registration parameters from
 * the shared ProcessDataHolder when they are set, and the payment parameters otherwise.
 * canBeExecuted needs a SendWorkFlowDataCallbackHandler and at least one of the two parameter
 * sets, so when it runs first the DTO is never built from a null.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.SendWorkFlowDataCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.SendWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.workflow.dto.SendWorkFlowParametersDto;

public class SendWorkFlowDataCommand implements Command<SendWorkFlowParametersHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SendWorkFlowDataCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SendWorkFlowParametersHandler handler) {
        // The registration parameters are sent when there are any, else the payment parameters.
        SendWorkFlowParametersDto data = new SendWorkFlowParametersDto(processDataHolder.getRegisterWorkFlowParameters() != null
                ? processDataHolder.getRegisterWorkFlowParameters() : processDataHolder.getPaymentWorkFlowParameters());
        serviceDispatcher.sendWorkFlowParameters(data, handler);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // With registration null and payment set, this returns true and execute sends the payment
        // parameters. With both set it is also true, but the registration parameters win.
        return callbackHandler instanceof SendWorkFlowDataCallbackHandler
                && (processDataHolder.getRegisterWorkFlowParameters() != null || processDataHolder.getPaymentWorkFlowParameters() != null);
    }
}
