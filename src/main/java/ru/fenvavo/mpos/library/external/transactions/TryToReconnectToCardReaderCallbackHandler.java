/*
 * Adds a reconnect request to the authorization-requiring contract; the card flow and
 * reconciliation handlers both include it.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface TryToReconnectToCardReaderCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T> {

    void onReconnectNeededToProcess();
}
