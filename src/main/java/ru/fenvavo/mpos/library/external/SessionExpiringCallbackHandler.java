/*
 * Standalone callback for session expiry; it extends nothing and takes no type parameter.
 */
package ru.fenvavo.mpos.library.external;

public interface SessionExpiringCallbackHandler {

    void onSessionExpired();
}
