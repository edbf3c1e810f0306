/*
 * Turns each network outcome of a connection check into one CheckConnectionOutputData and hands it
 * to the injected handler. ResultType marks the outcome as success, server error or exception. The
 * description always comes from the callback argument's result string.
 */
package ru.fenvavo.mpos.service.configuration.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.CheckConnectionInternalHandler;
import ru.fenvavo.mpos.service.configuration.CheckConnectionOutputData;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class CheckConnectionRequestNetworkCallbackReceiver implements NetworkRequestCallbackReceiver<CheckConnectionResponse> {

    private final CheckConnectionInternalHandler handler;

    public CheckConnectionRequestNetworkCallbackReceiver(CheckConnectionInternalHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(CheckConnectionResponse response) {

        // The whole response is passed along, so the handler can read fields such as the device id
        // and activation types.
        final CheckConnectionOutputData data = new CheckConnectionOutputData(
            ResultType.SUCCESSFUL,
            response.getResultString(),
            response
        );

        handler.onResult(data);
    }

    @Override
    public void onError(CheckConnectionResponse response) {

        final CheckConnectionOutputData data = new CheckConnectionOutputData(
            ResultType.WITH_ERROR,
            response.getResultString(),
            response
        );

        handler.onResult(data);
    }

    @Override
    public void onException(MappedException response) {
        // An exception carries no response object, so the output holds null and the handler must
        // not assume a response is present.
        final CheckConnectionOutputData data = new CheckConnectionOutputData(
            ResultType.WITH_EXCEPTION,
            response.getResultString(),
            null
        );

        handler.onResult(data);
    }

    @Override
    public void onRepeat(int repeatingRequest) {

    }

}
