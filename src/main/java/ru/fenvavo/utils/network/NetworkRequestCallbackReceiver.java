package ru.fenvavo.utils.network;

import ru.fenvavo.utils.network.util.MappedException;

/**
 * Receives the outcome of one request. Which method is called depends on the execution and
 * response strategies.
 */
public interface NetworkRequestCallbackReceiver<T extends Mappable> {

    void onSuccess(T data);

    void onError(T data);

    /**
     * Callback method that will be called in case of exceptions.
     *
     * @param e exception mapped to special wrapper
     */
    void onException(MappedException e);

    /**
     * Receives an operation id as an int.
     */
    void onRepeat(int operationId);

}
