/*
 * Builds the JSON reconciliation confirmation for the ReconciliationConfirm path; it carries no
 * XML annotations. The constructor fills the authorization collector from login and session, and
 * the counters from the transaction and operational day numbers. It sets phone time in the
 * position collector, then copies the host response code, terminal ID and terminal receipt from
 * the DTO unchanged.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.ReconciliationConfirmDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/ReconciliationConfirm")
public class ReconciliationConfirmRequest extends BaseRequest {

  @Expose
  @IgnoreRoot
  private AuthorizationRequestDataCollector authorizationRequestDataCollector;

  @Expose
  @IgnoreRoot
  private CountersRequestDataCollector countersRequestDataCollector;

  @Expose
  @IgnoreRoot
  private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

  @Expose
  @SerializedName("HostResponseCode")
  private String hostResponseCode;

  @Expose
  @SerializedName("TermID")
  private String terminalId;

  @SerializedName("TerminalReceipt")
  @Expose
  private String terminalReceipt;

  /**
   * The third counter slot and all position slots except phone time are passed as null, and the
   * three string fields are copied without checks, so a null in the DTO stays null.
   */
  public ReconciliationConfirmRequest(ReconciliationConfirmDto dto) {
    authorizationRequestDataCollector = new AuthorizationRequestDataCollector(dto.getLogin(), null, dto.getSession(), null);
    countersRequestDataCollector = new CountersRequestDataCollector(dto.getTransactionNumber(), dto.getOperationalDayNumber(), null);
    positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(dto.getTransactionPhoneTime(), null, null, null);
    hostResponseCode = dto.getHostResponseCode();
    terminalId = dto.getTerminalId();
    terminalReceipt = dto.getTerminalReceipt();
  }
}
