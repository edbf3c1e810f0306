/*
 * Marker subtype of the old-and-new-passwords handler; it adds no methods.
 */
package ru.fenvavo.mpos.library.external.authorization;

public interface ChangePasswordCallbackHandler extends SendOldAndNewPasswordsCallbackHandler {

}
