/*
 * Adds no methods; it only gives the authorization-requiring contract a separate type for revert
 * operations, typed by T.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface RevertCurrentOperationCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T> {

}
