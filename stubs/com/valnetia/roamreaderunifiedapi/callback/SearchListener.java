// Stand-in for the Roam reader SDK (not on Maven Central): results of a reader search.
package com.valnetia.roamreaderunifiedapi.callback;

import com.valnetia.roamreaderunifiedapi.data.Device;

public interface SearchListener {

    void onDeviceDiscovered(Device device);

    void onDiscoveryComplete();
}
