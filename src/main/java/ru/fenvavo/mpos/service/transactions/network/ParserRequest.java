/*
 * Builds the XML Parser request that sends card data to the server; it declares no JSON path and
 * no @Expose fields. Login and session go to the authorization collector. Track data, track
 * length, TLV, key serial number and card method go to the card collector. The card reader number
 * goes to the reader collector, and every other collector slot is left null.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.ParserDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Parser")
public class ParserRequest extends BaseRequest {

  @Element
  @IgnoreRoot
  private AuthorizationRequestDataCollector authorizationRequestDataCollector;

  @Element
  @IgnoreRoot
  private CardRequestDataCollector cardRequestDataCollector;

  @Element
  @IgnoreRoot
  private CardReaderRequestDataCollector cardReaderRequestDataCollector;

  /**
   * BaseRequest is built through its no-argument constructor here, unlike
   * GetTransactionListRequest, which passes a message type.
   */
  public ParserRequest(ParserDto data) {
    authorizationRequestDataCollector = new AuthorizationRequestDataCollector(data.getLogin(), null, data.getSession(), null);
    cardRequestDataCollector = new CardRequestDataCollector(null, null, data.getTrackData(), data.getTrackLength(), data.getTlv(), data.getKeySerialNumber(), null, null, null, data.getCardMethod());
    cardReaderRequestDataCollector = new CardReaderRequestDataCollector(data.getCardReaderNumber(), null, null, null, null, null, null);
  }
}
