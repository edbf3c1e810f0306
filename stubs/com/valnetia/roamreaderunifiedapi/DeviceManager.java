// Stand-in for the Roam reader SDK (not on Maven Central): one reader model's entry point.
package com.valnetia.roamreaderunifiedapi;

import android.content.Context;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

public interface DeviceManager {

    boolean initialize(Context context, DeviceStatusHandler deviceStatusHandler);

    boolean release();

    DeviceType getType();

    boolean isReady();

    void searchDevices(Context context, SearchListener searchListener);

    ConfigurationManager getConfigurationManager();

    TransactionManager getTransactionManager();

    void enableFirmwareUpdateMode(DeviceResponseHandler handler);

    void updateFirmware(String path, DeviceResponseHandler handler);
}
