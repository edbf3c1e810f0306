// Stand-in for the Roam reader SDK (not on Maven Central): EMV transaction commands.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;

public interface TransactionManager {

    void sendCommand(Map<Parameter, Object> input, DeviceResponseHandler handler);

    void waitForMagneticCardSwipe(DeviceResponseHandler handler);

    void stopWaitingForMagneticCardSwipe();
}
