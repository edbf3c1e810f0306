// Stand-in for the Roam reader SDK (not on Maven Central): PIN entry on the reader's keypad.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;

public interface KeyPadControl {

    void promptPinMasterSessionKeyWithEncryptedPAN(LanguageCode languageCode, String keyIndex, String keyLocator,
                                                   String last4Pan, boolean allowBypass, int timeout,
                                                   DeviceResponseHandler handler);
}
