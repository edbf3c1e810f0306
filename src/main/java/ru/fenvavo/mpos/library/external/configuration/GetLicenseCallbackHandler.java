/*
 * License fetch handler: the license arrives as a String, alongside repeat and T-typed completion
 * callbacks.
 */
package ru.fenvavo.mpos.library.external.configuration;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface GetLicenseCallbackHandler<T extends Result> extends RepeatCallbackHandler, CallbackHandler<T> {

    void onLicenseReceived(String license);
}
