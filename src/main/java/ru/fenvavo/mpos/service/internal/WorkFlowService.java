/*
 * Declares workflow calls: fetching and sending workflow parameters through handlers, and a
 * synchronous check of whether a named flow needs additional steps.
 */
package ru.fenvavo.mpos.service.internal;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.GetWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.handling.SendWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.workflow.dto.GetWorkFlowParametersDto;
import ru.fenvavo.mpos.service.workflow.dto.SendWorkFlowParametersDto;

public interface WorkFlowService {

  void getWorkFlowParameters(GetWorkFlowParametersDto data, GetWorkFlowParametersHandler handler);

  void sendWorkFlowParameters(SendWorkFlowParametersDto data, SendWorkFlowParametersHandler handler, DynamicDataHolder dataHolder);

  /**
   * Takes the flow as a String and answers directly rather than through a handler.
   */
  boolean areAdditionalStepsRequired(String flow);
}
