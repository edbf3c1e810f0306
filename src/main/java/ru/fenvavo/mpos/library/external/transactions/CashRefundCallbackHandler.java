/*
 * Cash refund handler: the refund flow plus a transaction date request, sharing T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface CashRefundCallbackHandler<T extends Result> extends RefundCallbackHandler<T>, SetTransactionDateCallbackHandler<T> {

}
