/*
 * Payment status request: all of its fields come from AbstractTransactionStatusRequest built from
 * the DTO, and this class only adds the PaymentStatus JSON path.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.transactions.dto.TransactionStatusDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/PaymentStatus")
public class PaymentStatusRequest extends AbstractTransactionStatusRequest {

  public PaymentStatusRequest(TransactionStatusDto data) {
    super(data);
  }
}
