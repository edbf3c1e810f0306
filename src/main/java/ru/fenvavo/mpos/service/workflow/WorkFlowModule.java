/*
 * Contract for workflow step services: a local check of whether a first step needs further steps,
 * plus fetch and send calls that report their results through the given handlers.
 */
package ru.fenvavo.mpos.service.workflow;

import ru.fenvavo.mpos.service.workflow.dto.GetWorkFlowParametersDto;
import ru.fenvavo.mpos.service.workflow.dto.SendWorkFlowParametersDto;

public interface WorkFlowModule {
    boolean areAdditionalStepsRequired(String firstStepName);

    void getWorkFlowParameters(final GetWorkFlowParametersDto data,
                               final GetWorkFlowParametersInternalHandler handler);

    void sendWorkFlowParameters(final SendWorkFlowParametersDto data,
                                final SendWorkFlowParametersInternalHandler handler);
}
