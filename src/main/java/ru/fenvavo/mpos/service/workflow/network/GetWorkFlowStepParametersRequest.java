/*
 * Builds the GetStepParams XML request that asks for a workflow step's parameters. Its body is
 * made of two collectors: one carrying the session, and one carrying workflow type, step and
 * catalogs, with the parameters slot left null. Both constructors produce the same body; the DTO
 * form just unpacks GetWorkFlowParametersDto.
 */
package ru.fenvavo.mpos.service.workflow.network;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.WorkFlowRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.data.Catalog;
import ru.fenvavo.mpos.service.workflow.dto.GetWorkFlowParametersDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetStepParams")
public class GetWorkFlowStepParametersRequest extends BaseRequest {

  @Element
  @IgnoreRoot
  private AuthorizationRequestDataCollector authorizationRequestDataCollector;

  @Element
  @IgnoreRoot
  private WorkFlowRequestDataCollector workFlowRequestDataCollector;

  public GetWorkFlowStepParametersRequest(
      final String session,
      final WorkFlowType workFlowType,
      final String step,
      final List<Catalog> catalogs) {
    // Only the session is supplied; the other three authorization slots stay null for this call.
    this.authorizationRequestDataCollector =
        new AuthorizationRequestDataCollector(null, null, session, null);
    // The arguments are ordered type, step, catalogs, parameters.
    // SendWorkFlowStepParametersRequest fills the same collector the opposite way, with catalogs
    // null and parameters set.
    this.workFlowRequestDataCollector = new WorkFlowRequestDataCollector(workFlowType, step, catalogs, null);
  }

  public GetWorkFlowStepParametersRequest(GetWorkFlowParametersDto data) {
    this.authorizationRequestDataCollector =
        new AuthorizationRequestDataCollector(null, null, data.getSession(), null);
    this.workFlowRequestDataCollector = new WorkFlowRequestDataCollector(
            data.getWorkFlowType(),
            data.getStep(),
            data.getCatalogs(),
            null);
  }
}
