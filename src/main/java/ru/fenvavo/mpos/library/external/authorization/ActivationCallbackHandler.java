/*
 * Activation handler fixed to plain Result: three request callbacks plus the inherited repeat and
 * completion callbacks.
 */
package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface ActivationCallbackHandler extends RepeatCallbackHandler, CallbackHandler<Result> {

    void onActivationTypeAndInfoRequested();

    /**
     * countdown is a boxed Integer, so it can be null; check before unboxing.
     */
    void onActivationCodeRequested(Integer countdown);

    void onActivationConfirmRequested();
}
