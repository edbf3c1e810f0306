/*
 * Card payment handler that combines payment, card flow, reader acquisition and revert callbacks,
 * all sharing one result type T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface CardPaymentCallbackHandler<T extends Result> extends PaymentCallbackHandler<T>, CardTransactionFlowCallbackHandler<T>, GetCardReaderForTransactionCallbackHandler<T>, RevertCurrentOperationCallbackHandler<T> {

}
