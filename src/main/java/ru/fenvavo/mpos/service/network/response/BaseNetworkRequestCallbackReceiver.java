/*
 * Base network callback receiver that forwards each retry notice, with the tries left, to the
 * RepeatInternalHandler given at construction; subclasses handle the other callbacks.
 */
package ru.fenvavo.mpos.service.network.response;

import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;

public abstract class BaseNetworkRequestCallbackReceiver<T extends BaseResponse, U extends RepeatInternalHandler> implements NetworkRequestCallbackReceiver<T> {

    protected final U handler;

    public BaseNetworkRequestCallbackReceiver(U handler) {
        this.handler = handler;
    }

    @Override
    public void onRepeat(int triesLeft) {
        handler.onRepeat(triesLeft);
    }

}
