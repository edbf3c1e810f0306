// Stand-in for the Roam reader SDK (not on Maven Central): connection state of a reader.
package com.valnetia.roamreaderunifiedapi.callback;

public interface DeviceStatusHandler {

    void onConnected();

    void onDisconnected();

    void onError(String message);
}
