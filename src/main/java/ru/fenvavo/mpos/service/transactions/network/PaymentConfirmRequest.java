/*
 * Confirms a payment over XML (Payment root) or JSON (PaymentConfirm path). It reuses everything
 * AbstractConfirmRequest takes from the ConfirmDto and adds only the card entry type, sent under
 * the CardMethod key.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Root;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@Root(name = "Payment")
@JsonPath("/json/PaymentConfirm")
public class PaymentConfirmRequest extends AbstractConfirmRequest {

  @Expose
  @SerializedName("CardMethod")
  private CardTransType cardEntryType;

  public PaymentConfirmRequest(ConfirmDto data) {
    super(data);
    this.cardEntryType = data.getCardEntryType();
  }

}
