/*
 * Reader acquisition for a transaction, combining reader choice and device-list selection with
 * connection progress callbacks.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.library.external.SelectDeviceToConnectFromListCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface GetCardReaderForTransactionCallbackHandler<T extends Result> extends SetUsingCardReaderCallbackHandler<T>, SelectDeviceToConnectFromListCallbackHandler<T> {

    void onConnectingProcessStarted(String deviceName);

    /**
     * One callback covers both cases in its name; connectionLoss is the only parameter that can
     * tell them apart.
     */
    void onDisconnectedEventReceivedOrCanNotEstablishConnection(boolean connectionLoss, String deviceName);

    void onNoBoundedDevicesFound();

    /**
     * Takes no argument, unlike the inherited onCompleted(T).
     */
    void onCardReaderForTransactionGettingCompleted();
}
