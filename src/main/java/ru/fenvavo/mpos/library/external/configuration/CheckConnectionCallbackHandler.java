/*
 * Fixes the result type to CheckConnectionExternalResult, so onCompleted receives that type
 * directly.
 */
package ru.fenvavo.mpos.library.external.configuration;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.result.CheckConnectionExternalResult;

public interface CheckConnectionCallbackHandler extends CallbackHandler<CheckConnectionExternalResult> {

}
