/*
 * Refund confirm reply read from a Return element; strict = false skips unknown children.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Root;

@Root(name = "Return", strict = false)
public class RefundConfirmResponse extends AbstractConfirmResponse {}
