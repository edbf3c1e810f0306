/*
 * Requests a card short PAN, with authorization, completion and repeat callbacks; the request
 * method takes no arguments and returns nothing.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface SetCardShortPanCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T>, RepeatCallbackHandler {

    void onCardShortPanRequested();
}
