/*
 * Cash payment handler that extends the payment handler without a type argument, so T erases to
 * Result.
 */
package ru.fenvavo.mpos.library.external.transactions;

public interface CashPaymentCallbackHandler extends PaymentCallbackHandler {

}
