/*
 * Common base that holds the wrapped public handler and passes repeat-attempt notices to it
 * unchanged.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.handling.RepeatHandler;
import ru.fenvavo.mpos.service.handling.result.BaseResult;

class BaseInternalHandler<T extends RepeatHandler<? extends BaseResult>> {
    protected final T handler;

    public BaseInternalHandler(T handler) {
        this.handler = handler;
    }

    /**
     * This method is final, so subclasses cannot alter how repeats are forwarded.
     */
    public final void onRepeat(final int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }
}
