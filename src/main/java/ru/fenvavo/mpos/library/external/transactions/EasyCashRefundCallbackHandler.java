/*
 * Cash variant of the easy refund handler; it adds no methods.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;

public interface EasyCashRefundCallbackHandler<T extends Result> extends EasyRefundCallbackHandler<T> {

}
