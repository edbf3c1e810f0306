/*
 * Builds the XML Payment request for a card payment; it declares no JSON path. The constructor
 * gathers six collectors from the PaymentDto. The counters include the last successful transaction
 * number, and the transaction takes amount, payment type, fallback flag and currency code. The
 * card block holds holder name, track data, TLV, key serial number, PAN, expiry, PIN block and
 * card method, and the position collector gets phone time, coordinates and GMT. Slots the DTO does
 * not supply are passed as null.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.TransactionRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.PaymentDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Payment")
public class PaymentRequest extends BaseRequest {

  @Element
  @IgnoreRoot
  private AuthorizationRequestDataCollector authorizationRequestDataCollector;

  @Element
  @IgnoreRoot
  private CountersRequestDataCollector countersRequestDataCollector;

  @Element
  @IgnoreRoot
  private TransactionRequestDataCollector transactionRequestDataCollector;

  @Element
  @IgnoreRoot
  private CardRequestDataCollector cardRequestDataCollector;

  @Element
  @IgnoreRoot
  private CardReaderRequestDataCollector cardReaderRequestDataCollector;

  @Element
  @IgnoreRoot
  private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

  public PaymentRequest(PaymentDto data) {
    authorizationRequestDataCollector = new AuthorizationRequestDataCollector(data.getLogin(), null, data.getSession(), null);
    // Unlike PaymentRegisterRequest and ReconciliationConfirmRequest, the counters here include
    // the last successful transaction number.
    countersRequestDataCollector = new CountersRequestDataCollector(data.getTransactionNumber(), data.getOperationalDayNumber(), data.getLastSuccessfulTransactionNumber());
    transactionRequestDataCollector = new TransactionRequestDataCollector(Long.valueOf(data.getTransactionAmount()), data.getPaymentType(), data.getFallbackOperation(), data.getCurrencyCode(), null, null);
    // ParserRequest fills the same track, TLV, key serial and card method slots; this request also
    // fills holder name, PAN, expiry and PIN block, and leaves the second slot null.
    cardRequestDataCollector = new CardRequestDataCollector(data.getCardHolderName(), null, data.getTrackData(), data.getTrackLength(), data.getTlv(), data.getKeySerialNumber()
            , data.getPan(), data.getExpiryDate(), data.getPinBlock(), data.getCardMethod());
    // Only the first reader slot, the reader number, is set; PaymentRegisterRequest uses the
    // fourth slot for the serial number instead.
    cardReaderRequestDataCollector = new CardReaderRequestDataCollector(data.getCardReaderNumber(), null, null, null, null, null, null);
    positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(data.getTransactionPhoneTime(), null, data.getTransactionCoordinates(), data.getGmt());
  }
}
