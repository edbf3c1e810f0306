/*
 * Combines repeat and completion callbacks with a request for reader code and PIN and a separate,
 * T-typed reader-data completion.
 */
package ru.fenvavo.mpos.library.external;

import ru.fenvavo.mpos.service.result.Result;

public interface SendCardReaderDataCallbackHandler<T extends Result> extends RepeatCallbackHandler, CallbackHandler<T> {

    void onCardReaderCodeAndPinRequested();

    void onReaderDataSendingCompleted(T result);
}
