/*
 * Reply to a payment confirmation: it adds only the Payment root name and lenient parsing to
 * AbstractConfirmResponse.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Root;

@Root(name = "Payment", strict = false)
public class PaymentConfirmResponse extends AbstractConfirmResponse {
}
