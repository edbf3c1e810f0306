/*
 * Extends device selection from a list with a second completion callback for card reader
 * information, typed by the same T.
 */
package ru.fenvavo.mpos.library.external;

import ru.fenvavo.mpos.service.result.Result;

public interface GetCardReaderInformationCallbackHandler<T extends Result> extends SelectDeviceToConnectFromListCallbackHandler<T> {

    void onGettingCardReaderInformationCompleted(T result);
}
