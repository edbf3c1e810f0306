/*
 * Builds the request body that asks for a list of operations, with annotations for XML (root
 * element Return) and for JSON (the GetOperations path). The constructor copies these values out
 * of the refund-list DTO: login, session, phone time, card PAN, payment type, limit and offset.
 * They go into four shared collector objects plus plain fields, and every collector slot it does
 * not use is filled with null. The message type Retrieval is handed to BaseRequest before any
 * field is set.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.TransactionRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionsListForRefundDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@Root(name = "Return")
@JsonPath("/json/GetOperations")
public class GetTransactionListRequest extends BaseRequest {

  private static final String RETRIEVAL_MSG_TYPE = "Retrieval";

  @Expose
  @SerializedName("Type")
  private String type;

  @Expose
  @SerializedName("User")
  private String user;

  @Expose
  @Element
  @IgnoreRoot
  private AuthorizationRequestDataCollector authorizationRequestDataCollector;

  @Expose
  @Element
  @IgnoreRoot
  private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

  @Element
  @IgnoreRoot
  private CardRequestDataCollector cardRequestDataCollector;

  @Element
  @IgnoreRoot
  private TransactionRequestDataCollector transactionRequestDataCollector;

  @Expose
  @SerializedName("Limit")
  private int limit;

  @Expose
  @SerializedName("Offset")
  private int offset;

  public GetTransactionListRequest(GetTransactionsListForRefundDto data) {
    super(RETRIEVAL_MSG_TYPE);
    // Type and User are fixed to SHOW and CURRENT on every request, so only the DTO-derived values
    // differ between calls.
    type = "SHOW";
    user = "CURRENT";
    authorizationRequestDataCollector = new AuthorizationRequestDataCollector(data.getLogin(), null, data.getSession(), null);
    positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(data.getTransactionPhoneTime(), null, null, null);
    cardRequestDataCollector = new CardRequestDataCollector(null, null, null, null, null, null, data.getCardPan(), null, null, null);
    transactionRequestDataCollector = new TransactionRequestDataCollector(null, data.getPaymentType(), null, null, null, null);
    // Limit and offset are copied as given, with no range check, so a zero or negative value is
    // passed through unchanged.
    limit = data.getLimit();
    offset = data.getOffset();
  }
}
