/*
 * Turns the three outcomes of a password-change call into a ChangePasswordOutputData and passes it
 * to the handler given at construction, which the base class stores in its handler field. Success
 * and server-reported error both forward the parsed response together with its result string, so
 * the handler can inspect session data either way.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.ChangePasswordInternalHandler;
import ru.fenvavo.mpos.service.authorization.ChangePasswordOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class ChangePasswordRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<ChangePasswordResponse, ChangePasswordInternalHandler> {

    public ChangePasswordRequestNetworkCallbackReceiver(ChangePasswordInternalHandler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(ChangePasswordResponse response) {
        handler.onResult(new ChangePasswordOutputData(ResultType.SUCCESSFUL, response.getResultString(), response));
    }

    @Override
    public void onError(ChangePasswordResponse response) {
        handler.onResult(new ChangePasswordOutputData(ResultType.WITH_ERROR, response.getResultString(), response));
    }

    @Override
    public void onException(MappedException response) {
        // An exception has no parsed body, so the response slot is null and only the mapped
        // exception's result string is passed on.
        handler.onResult(new ChangePasswordOutputData(ResultType.WITH_EXCEPTION, response.getResultString(), null));
    }

}
