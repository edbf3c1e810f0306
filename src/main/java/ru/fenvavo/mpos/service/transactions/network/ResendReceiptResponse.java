/*
 * Reply to a receipt resend; it adds no fields to the base session response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class ResendReceiptResponse extends BaseSessionResponse {}
