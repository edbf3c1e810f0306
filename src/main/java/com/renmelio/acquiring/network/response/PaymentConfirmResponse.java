/*
 * Binds the Payment root to ConfirmResponse's fields and adds nothing of its own.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Root;

@Root(name = "Payment", strict = false)
public class PaymentConfirmResponse extends ConfirmResponse {
}
