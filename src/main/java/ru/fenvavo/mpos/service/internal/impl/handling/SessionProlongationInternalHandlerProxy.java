/*
 * Wraps a session handler so that each result refreshes the session expiry before the result is
 * forwarded. onResult reads the session timeout from the response, passes a positive value to the
 * shared SessionExpiringController, and then hands the result to the wrapped handler. onRepeat
 * only forwards. Instances come only from the factory methods: wrap decorates a real handler,
 * while stub pairs the controller with a handler that ignores every call, so a caller can prolong
 * the session without handling the result.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class SessionProlongationInternalHandlerProxy<T extends BaseOutputData<? extends BaseSessionResponse>>
        implements SessionInternalHandler<T> {

    private final SessionExpiringController sessionExpiringController;
    private final SessionInternalHandler<T> handler;

    /**
     * Private, so every instance is built through wrap or stub.
     */
    private SessionProlongationInternalHandlerProxy(SessionInternalHandler<T> proxy, SessionExpiringController sessionExpiringController) {
        this.sessionExpiringController = sessionExpiringController;
        this.handler = proxy;
    }

    @Override
    public void onResult(T result) {
        if (result.getResponse() != null) {
            // A null, zero or negative timeout leaves the controller unchanged. For example, a
            // timeout of 300 sets 300 seconds left, while 0 does nothing.
            if (result.getResponse().getSessionTimeout() != null && result.getResponse().getSessionTimeout() > 0) {
                sessionExpiringController.setSessionTimeLeftInSeconds(result.getResponse().getSessionTimeout());
            }
        }

        // Forwarded even when the response is null, and always after any timer update.
        handler.onResult(result);
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }

    public static <U extends BaseOutputData<? extends BaseSessionResponse>> SessionProlongationInternalHandlerProxy<U> wrap(SessionInternalHandler<U> proxy, SessionExpiringController sessionExpiringController) {
        return new SessionProlongationInternalHandlerProxy<>(proxy, sessionExpiringController);
    }

    public static <U extends BaseOutputData<? extends BaseSessionResponse>> SessionProlongationInternalHandlerProxy<U> stub(SessionExpiringController sessionExpiringController) {
        return new SessionProlongationInternalHandlerProxy<>(new StubInternalHandler<U>(), sessionExpiringController);
    }

    /**
     * Both methods are empty, so a stubbed proxy only updates the session time.
     */
    private static class StubInternalHandler<U extends BaseOutputData<? extends BaseSessionResponse>> implements SessionInternalHandler<U> {

        @Override
        public void onResult(U result) {

        }

        @Override
        public void onRepeat(int attemptNumber) {

        }
    }
}
