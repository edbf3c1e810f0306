/*
 * Relays the result of a log-out call to a LogOutInternalHandler. Unlike the other receivers here,
 * it implements the callback interface directly and keeps its own handler reference. Every outcome
 * produces a LogOutOutputData holding only a result type and result string, with no response
 * object attached.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.LogOutInternalHandler;
import ru.fenvavo.mpos.service.authorization.LogOutOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class LogOutRequestNetworkCallbackReceiver implements NetworkRequestCallbackReceiver<LogOutResponse> {

    private final LogOutInternalHandler handler;

    public LogOutRequestNetworkCallbackReceiver(LogOutInternalHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(LogOutResponse response) {
        handler.onResult(new LogOutOutputData(ResultType.SUCCESSFUL, response.getResultString()));
    }

    @Override
    public void onError(LogOutResponse response) {
        handler.onResult(new LogOutOutputData(ResultType.WITH_ERROR, response.getResultString()));
    }

    @Override
    public void onException(MappedException response) {
        handler.onResult(new LogOutOutputData(ResultType.WITH_EXCEPTION, response.getResultString()));
    }

    /**
     * Retry attempts are ignored, so the handler hears only the final success, error or exception.
     */
    @Override
    public void onRepeat(int attemptNumber) {

    }

}
