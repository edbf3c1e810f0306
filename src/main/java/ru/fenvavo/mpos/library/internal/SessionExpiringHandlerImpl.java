/*
 * Passes a session-expiry notification on to the library: onSessionExpired first tells the client
 * interface to expire its session, then notifies the callback handler supplied by the caller. Both
 * collaborators are fixed at construction.
 */
package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.SessionExpiringCallbackHandler;
import ru.fenvavo.mpos.service.handling.SessionExpiringHandler;

public class SessionExpiringHandlerImpl implements SessionExpiringHandler {

    private final SessionExpiringCallbackHandler callbackHandler;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SessionExpiringHandlerImpl(SessionExpiringCallbackHandler callbackHandler,
                                      M4BankMposClientInterface m4BankMposClientInterface) {
        this.callbackHandler = callbackHandler;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void onSessionExpired() {
        // Runs before the callback, so by the time the callback handler is notified, the client's
        // expireSession call has already returned.
        m4BankMposClientInterface.expireSession();
        callbackHandler.onSessionExpired();
    }
}
