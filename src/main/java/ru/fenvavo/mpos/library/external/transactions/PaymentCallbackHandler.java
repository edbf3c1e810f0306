/*
 * Payment handler that joins work-flow data, amount, transaction flow and details callbacks over
 * one T. onRepeat and notAuthorized arrive by several paths but need one implementation each.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.SendWorkFlowDataCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface PaymentCallbackHandler<T extends Result> extends SendWorkFlowDataCallbackHandler<T>, SetTransactionAmountCallbackHandler<T>,
        TransactionFlowCallbackHandler<T>, GetTransactionDetailsCallbackHandler<T> {

}
