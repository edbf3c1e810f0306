/*
 * Easy refund flow: a refund data request on top of the transaction flow and authorization
 * callbacks. onCompleted comes only from the authorization parent.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface EasyRefundCallbackHandler<T extends Result> extends TransactionFlowCallbackHandler<T>, AuthorizationRequiringCallbackHandler<T> {

    void onRefundDataRequested();
}
