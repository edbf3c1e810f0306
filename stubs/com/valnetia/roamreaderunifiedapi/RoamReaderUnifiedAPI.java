// Stand-in for the Roam reader SDK (not on Maven Central): hands out the reader of each model.
// Each model is one stand-in reader (RoamDevice) that keeps its state, as the real one does.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

import java.util.EnumMap;
import java.util.Map;

public class RoamReaderUnifiedAPI {

    private static final Map<DeviceType, RoamDevice> readers = new EnumMap<>(DeviceType.class);
    private static boolean debugLogging;

    public static synchronized DeviceManager getDeviceManager(DeviceType deviceType) {
        RoamDevice reader = readers.get(deviceType);
        if (reader == null) {
            reader = new RoamDevice(deviceType);
            readers.put(deviceType, reader);
        }
        return reader;
    }

    public static void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }
}
