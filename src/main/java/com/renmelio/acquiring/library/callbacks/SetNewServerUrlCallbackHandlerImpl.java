/*
 * Callback for the library's server-address change in which both methods are empty, so neither a
 * result nor a wrong API call has any effect.
 */
package com.renmelio.acquiring.library.callbacks;

import ru.fenvavo.mpos.library.external.configuration.SetNewServerUrlCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

/**
 * The app goes on with the new server address at once (replaceUrlMposClientInterface), so neither
 * outcome needs handling.
 */
public class SetNewServerUrlCallbackHandlerImpl implements SetNewServerUrlCallbackHandler {

    @Override
    public void onWrongApiCalled() {
    }

    @Override
    public void onCompleted(Result result) {
    }
}
