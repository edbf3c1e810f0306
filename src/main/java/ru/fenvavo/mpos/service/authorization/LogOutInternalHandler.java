/*
 * Single logout callback; it extends no other interface, so it has no inherited methods.
 */
package ru.fenvavo.mpos.service.authorization;

public interface LogOutInternalHandler {

    void onResult(LogOutOutputData logOutOutputData);
}
