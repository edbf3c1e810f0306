/*
 * Payment reply that adds the AuthAmount element to AbstractTransactionResponse and returns it
 * from getAmount, or null when the element is missing.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Payment", strict = false)
public class PaymentResponse extends AbstractTransactionResponse {

  @Element(name = "AuthAmount", required = false)
  private String amount;

  @Override
  public String getAmount() {
    return amount;
  }
}
