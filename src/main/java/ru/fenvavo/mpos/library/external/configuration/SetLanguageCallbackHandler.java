/*
 * Completion-only handler with the result type fixed to Result; it adds no methods.
 */
package ru.fenvavo.mpos.library.external.configuration;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface SetLanguageCallbackHandler extends CallbackHandler<Result> {

}
