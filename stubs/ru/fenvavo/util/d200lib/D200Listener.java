// Stand-in for the maker's absent D200 terminal library (not on Maven Central): events of the
// terminal.
package ru.fenvavo.util.d200lib;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.OperationResultData;

public interface D200Listener {

    void onConnected();

    void onDisconnected();

    void onConnectionError(String message);

    void onDeviceInformation(DeviceInformationData deviceInformationData);

    void onOperationCompleted(OperationResultData operationResultData);
}
