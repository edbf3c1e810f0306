/*
 * Extends the parent without a type argument, so T erases to Result in every inherited callback.
 */
package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;

public interface LogOutCallbackHandler extends AuthorizationRequiringCallbackHandler {

}
