/*
 * Connects workflow requests to WorkFlowModule by choosing the internal handler that carries
 * results back and by filling send requests from shared session state. Parameter requests branch
 * on the workflow type: registration goes to a handler for login-and-password callers, and every
 * other type goes to a payment handler. Sending parameters relies on the data holder already
 * naming the current workflow type and step, such as the PAYMENT type set when a payment starts.
 */
package ru.fenvavo.mpos.service.internal.impl;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.handling.GetWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.handling.SendWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.internal.WorkFlowService;
import ru.fenvavo.mpos.service.internal.impl.handling.GetWorkFlowParametersInPaymentInternalHandler;
import ru.fenvavo.mpos.service.internal.impl.handling.GetWorkFlowParametersInRegistrationInternalHandler;
import ru.fenvavo.mpos.service.internal.impl.handling.SendWorkFlowParametersInternalHandlerImpl;
import ru.fenvavo.mpos.service.workflow.GetWorkFlowParametersInternalHandler;
import ru.fenvavo.mpos.service.workflow.WorkFlowModule;
import ru.fenvavo.mpos.service.workflow.dto.GetWorkFlowParametersDto;
import ru.fenvavo.mpos.service.workflow.dto.SendWorkFlowParametersDto;

public class WorkFlowServiceImpl implements WorkFlowService {

    private final WorkFlowModule workFlowModule;

    public WorkFlowServiceImpl(WorkFlowModule workFlowModule) {
        this.workFlowModule = workFlowModule;
    }

    @Override
    public boolean areAdditionalStepsRequired(String workFlowStepName) {
        // Decided entirely by the module for the given step name.
        return workFlowModule.areAdditionalStepsRequired(workFlowStepName);
    }

    @Override
    public void getWorkFlowParameters(GetWorkFlowParametersDto getWorkFlowParametersDto,
                                      GetWorkFlowParametersHandler handler) {
        GetWorkFlowParametersInternalHandler internalHandler;
        // Only REGISTER selects the registration handler; any other type, including the PAYMENT
        // sent by the payment entry points, uses the payment handler. Each branch casts the
        // handler, so it must be a SendLoginAndPasswordHandler or a PaymentHandler respectively,
        // or a ClassCastException is thrown.
        if (getWorkFlowParametersDto.getWorkFlowType() == WorkFlowType.REGISTER) {
            internalHandler = new GetWorkFlowParametersInRegistrationInternalHandler(
                    (SendLoginAndPasswordHandler) handler);
        } else {
            internalHandler = new GetWorkFlowParametersInPaymentInternalHandler((PaymentHandler) handler);
        }
        workFlowModule.getWorkFlowParameters(getWorkFlowParametersDto, internalHandler);
    }

    @Override
    public void sendWorkFlowParameters(SendWorkFlowParametersDto sendWorkFlowParametersDto,
                                       SendWorkFlowParametersHandler handler, DynamicDataHolder dynamicDataHolder) {
        // Overwrites type, step, session and both counters on the caller's DTO from the holder, so
        // any values set there before are replaced. The counters are whatever the transaction
        // service last left in the holder.
        sendWorkFlowParametersDto.setWorkFlowType(dynamicDataHolder.getWorkFlowDataHolder()
                .getCurrentlyProcessingWorkFlowType());
        sendWorkFlowParametersDto.setWorkflowStep(dynamicDataHolder.getWorkFlowDataHolder()
                .getCurrentlyProcessingWorkFlowStep());
        sendWorkFlowParametersDto.setSession(dynamicDataHolder.getSessionDataHolder().getSession());
        sendWorkFlowParametersDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        sendWorkFlowParametersDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder()
                .getOperationalDayNumber());
        workFlowModule.sendWorkFlowParameters(sendWorkFlowParametersDto,
                new SendWorkFlowParametersInternalHandlerImpl(handler));
    }

}
