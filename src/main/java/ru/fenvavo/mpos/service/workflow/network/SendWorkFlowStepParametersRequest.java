/*
 * Builds the SetStepParams XML request that submits parameter values for a workflow step. Its body
 * joins three collectors: the session, counters made of the transaction number and operational day
 * number, and workflow data carrying type, step and parameters. Both constructors produce the same
 * body. The DTO form takes each value from SendWorkFlowParametersDto, so any field left unset
 * there is sent as null.
 */
package ru.fenvavo.mpos.service.workflow.network;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.WorkFlowRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;
import ru.fenvavo.mpos.service.workflow.dto.SendWorkFlowParametersDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "SetStepParams")
public class SendWorkFlowStepParametersRequest extends BaseRequest {

  @Element
  @IgnoreRoot
  private AuthorizationRequestDataCollector authorizationRequestDataCollector;

  @Element
  @IgnoreRoot
  private CountersRequestDataCollector countersRequestDataCollector;

  @Element
  @IgnoreRoot
  private WorkFlowRequestDataCollector workFlowRequestDataCollector;

  public SendWorkFlowStepParametersRequest(
          final String session,
          final Integer transactionNumber,
          final Integer operationalDayNumber,
          final WorkFlowType workFlowType,
          final String workFlowStep,
          final List<Parameter> parameters) {
    this.authorizationRequestDataCollector =
        new AuthorizationRequestDataCollector(null, null, session, null);
    // The order is transaction number, then operational day number; the third slot is always null
    // in this request.
    this.countersRequestDataCollector = new CountersRequestDataCollector(
            transactionNumber,
            operationalDayNumber,
            null);
    // The catalogs slot is null and the parameters fill the fourth slot, the reverse of
    // GetWorkFlowStepParametersRequest.
    this.workFlowRequestDataCollector = new WorkFlowRequestDataCollector(workFlowType, workFlowStep, null, parameters);
  }

  public SendWorkFlowStepParametersRequest(SendWorkFlowParametersDto data) {
    this.authorizationRequestDataCollector =
        new AuthorizationRequestDataCollector(null, null, data.getSession(), null);
    this.countersRequestDataCollector = new CountersRequestDataCollector(
            data.getTransactionNumber(),
            data.getOperationalDayNumber(),
            null);
    // Matches the six-argument constructor field for field, so a change to one must be made in the
    // other too.
    this.workFlowRequestDataCollector = new WorkFlowRequestDataCollector(
            data.getWorkFlowType(),
            data.getWorkflowStep(),
            null,
            data.getParameters());
  }
}
