/*
 * Card variant of the easy refund handler, adding card flow and reader acquisition callbacks on
 * the same T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface EasyCardRefundCallbackHandler<T extends Result> extends EasyRefundCallbackHandler<T>, CardTransactionFlowCallbackHandler<T>, GetCardReaderForTransactionCallbackHandler<T> {

}
