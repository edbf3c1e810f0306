// Stand-in for the Roam reader SDK (not on Maven Central): the PIN pad's display.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.DisplayTextCharset;

public interface DisplayControl {

    void clearDisplay(DeviceResponseHandler handler);

    void writeText(int row, int column, DisplayTextCharset charset, String text, DeviceResponseHandler handler);
}
