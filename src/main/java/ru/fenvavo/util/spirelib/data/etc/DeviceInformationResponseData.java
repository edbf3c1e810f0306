/*
 * Immutable holder for a parsed device information reply: the message type and sequence number go
 * to the shared parent, and this class adds the response value plus serial number, version number
 * and key file process strings. Fields are set once in the constructor and only read through
 * getters.
 */
package ru.fenvavo.util.spirelib.data.etc;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class DeviceInformationResponseData extends AbstractParsedSpireResponseData {
    private final SpireResponseValue responseValue;
    private final String serialNumber;
    private final String versionNumber;
    private final String keyFileProcess;

    public DeviceInformationResponseData(final SpireMessageType messageType,
                                         final int sequenceNumber,
                                         final SpireResponseValue responseValue,
                                         final String serialNumber,
                                         final String versionNumber,
                                         final String keyFileProcess) {
        // The parent receives message type and sequence number first; every other argument is
        // stored as passed, with no null or format checks.
        super(messageType, sequenceNumber);
        this.responseValue = responseValue;
        this.serialNumber = serialNumber;
        this.versionNumber = versionNumber;
        this.keyFileProcess = keyFileProcess;
    }

    public SpireResponseValue getResponseValue() {
        return responseValue;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getKeyFileProcess() {
        return keyFileProcess;
    }
}
