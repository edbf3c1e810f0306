/*
 * Card refund handler: the refund flow plus amount, short PAN, reader acquisition and card flow
 * callbacks, each parameterized by the same T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface CardRefundCallbackHandler<T extends Result> extends RefundCallbackHandler<T>, SetTransactionAmountCallbackHandler<T>, SetCardShortPanCallbackHandler<T>,
        GetCardReaderForTransactionCallbackHandler<T>, CardTransactionFlowCallbackHandler<T> {

}
