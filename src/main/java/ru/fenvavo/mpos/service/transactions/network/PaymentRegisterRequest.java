/*
 * Builds the JSON payment registration request for the Payment path; it declares no XML root or
 * element annotations. The constructor fills the authorization collector from login and session.
 * It fills the counters from the transaction and operational day numbers, and the transaction from
 * amount and payment type. The reader collector gets the reader serial number, and the position
 * collector gets phone time, coordinates and GMT.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.TransactionRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.PaymentRegisterDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/Payment")
public class PaymentRegisterRequest extends BaseRequest {

  /**
   * RTP is set to the constant 12 in the constructor, and nothing in the DTO changes it.
   */
  @Expose
  @SerializedName("RTP")
  private int rtp;

  @Expose
  @IgnoreRoot
  private AuthorizationRequestDataCollector authorizationRequestDataCollector;

  @Expose
  @IgnoreRoot
  private CountersRequestDataCollector countersRequestDataCollector;

  @Expose
  @IgnoreRoot
  private TransactionRequestDataCollector transactionRequestDataCollector;

  private CardReaderRequestDataCollector cardReaderRequestDataCollector;

  @Expose
  @IgnoreRoot
  private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

  public PaymentRegisterRequest(PaymentRegisterDto data) {
    rtp = 12;
    authorizationRequestDataCollector = new AuthorizationRequestDataCollector(data.getLogin(), null, data.getSession(), null);
    // The third counter slot, which PaymentRequest fills with the last successful transaction
    // number, is null here.
    countersRequestDataCollector = new CountersRequestDataCollector(data.getTransactionNumber(), data.getOperationalDayNumber(), null);
    // The fourth argument is the fixed value 643 here, whereas PaymentRequest takes that slot from
    // the DTO's currency code; the fallback slot is null.
    transactionRequestDataCollector = new TransactionRequestDataCollector(Long.valueOf(data.getTransactionAmount()), data.getPaymentType(), null, 643, null, null);
    cardReaderRequestDataCollector = new CardReaderRequestDataCollector(null, null, null, data.getCardReaderSerialNumber(), null, null, null);
    positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(data.getTransactionPhoneTime(), null, data.getTransactionCoordinates(), data.getGmt());
  }
}
