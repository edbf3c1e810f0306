/*
 * Maps the SetStepParams reply. The optional SM element fills amount, which stays null when the
 * server omits it.
 */
package ru.fenvavo.mpos.service.workflow.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

@Root(name = "SetStepParams", strict = false)
public class SendWorkFlowStepParametersResponse extends BaseSessionResponse {

  @Element(name = "SM", required = false)
  private Long amount;

  public Long getAmount() {
    return amount;
  }
}
