/*
 * Routes the Register2 outcome to a SendRegisterDataInternalHandler as a
 * SendRegisterDataOutputData. Success and error keep the parsed response, which holds the session
 * and configuration data, and an exception yields a null response with the mapped message.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.SendRegisterDataInternalHandler;
import ru.fenvavo.mpos.service.authorization.SendRegisterDataOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class SendRegisterDataRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<SendRegisterDataResponse, SendRegisterDataInternalHandler> {

    public SendRegisterDataRequestNetworkCallbackReceiver(SendRegisterDataInternalHandler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(SendRegisterDataResponse response) {
        handler.onResult(new SendRegisterDataOutputData(ResultType.SUCCESSFUL, response.getResultString(), response));
    }

    @Override
    public void onError(SendRegisterDataResponse response) {
        handler.onResult(new SendRegisterDataOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    @Override
    public void onException(MappedException response) {
        handler.onResult(new SendRegisterDataOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }

    /**
     * Retry notifications are swallowed, so the handler fires once per request with the final
     * outcome only.
     */
    @Override
    public void onRepeat(int attemptNumber) {
    }

}
