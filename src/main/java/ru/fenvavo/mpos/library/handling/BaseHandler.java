/*
 * Keeps one callback handler, typed by a parameter bounded by RepeatCallbackHandler, which
 * subclasses reach directly; onRepeat passes each attempt number straight to that handler.
 */
package ru.fenvavo.mpos.library.handling;

import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;

public class BaseHandler<T extends RepeatCallbackHandler> {

    protected final T callbackHandler;

    public BaseHandler(T callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void onRepeat(int attemptNumber) {
        callbackHandler.onRepeat(attemptNumber);
    }


}
