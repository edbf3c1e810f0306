/*
 * Reads the reader version and serial number straight from a DeviceInformationResponseData,
 * storing each in its inherited field before returning it.
 */
package ru.fenvavo.cardreaderlib.parser.readerinfo;

import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;

public class ReaderInfoSpire  extends ReaderInfo {
    @Override
    public String createReaderVersion(Object info) {
        super.createReaderVersion(info);
        DeviceInformationResponseData deviceInformationResponseData = (DeviceInformationResponseData)info;
        // There is no null check, so a null argument raises a NullPointerException on this call.
        readerVersion = deviceInformationResponseData.getVersionNumber();
        return readerVersion;
    }

    @Override
    public String createSerialNumber(Object info) {
        DeviceInformationResponseData deviceInformationResponseData = (DeviceInformationResponseData)info;
        serialNumber = deviceInformationResponseData.getSerialNumber();
        return serialNumber;
    }
}
