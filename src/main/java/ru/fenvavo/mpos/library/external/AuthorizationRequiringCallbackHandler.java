/*
 * Adds a notAuthorized callback to the base completion handler contract.
 */
package ru.fenvavo.mpos.library.external;

import ru.fenvavo.mpos.service.result.Result;

public interface AuthorizationRequiringCallbackHandler<T extends Result> extends CallbackHandler<T> {

    void notAuthorized();
}
