/*
 * Adds a device selection request to the base completion contract, passing the device names as
 * plain strings.
 */
package ru.fenvavo.mpos.library.external;

import java.util.List;

import ru.fenvavo.mpos.service.result.Result;

public interface SelectDeviceToConnectFromListCallbackHandler<T extends Result> extends CallbackHandler<T> {

    void onDeviceToConnectSelectionRequested(List<String> deviceNames);
}
