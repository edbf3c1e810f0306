// Stand-in for the Roam reader SDK (not on Maven Central): hands out the reader of each model.
// Each model is one stand-in reader that keeps its state, as the real one does: the SDK's own
// managers for the G2x, RP100x, RP170c and RP350x (built on RoamDevice; the Landi ones, RP350x
// among them, attach only while the phone reports the headset jack plugged), a RoamDevice for the
// RP750x.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP350XDeviceManager;
import com.valnetia.roamreaderunifiedapi.magstripereaders.G2XDeviceManager;
import com.valnetia.roamreaderunifiedapi.magstripereaders.RP100xDeviceManager;
import com.valnetia.roamreaderunifiedapi.magstripereaders.RP170cDeviceManager;

import java.util.EnumMap;
import java.util.Map;

public class RoamReaderUnifiedAPI {

    private static final Map<DeviceType, RoamDevice> readers = new EnumMap<>(DeviceType.class);
    private static boolean debugLogging;

    public static synchronized DeviceManager getDeviceManager(DeviceType deviceType) {
        switch (deviceType) {
            case G2x:
                return G2XDeviceManager.getInstance();
            case RP100x:
                return RP100xDeviceManager.getInstance();
            case RP170c:
                return RP170cDeviceManager.getInstance();
            case RP350x:
                return RP350XDeviceManager.getInstance();
            default:
                break;
        }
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
