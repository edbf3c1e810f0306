/*
 * Adapts a DeviceInformationData response to the ReaderInfo contract: each override casts the
 * untyped argument, stores the value in the inherited field and returns it.
 */
package ru.fenvavo.cardreaderlib.parser.readerinfo;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;

public class ReaderInfoD200 extends ReaderInfo {
    @Override
    public String createReaderVersion(Object info) {
        return readerVersion = ((DeviceInformationData) info).getDeviceInformation();
    }

    @Override
    public String createSerialNumber(Object info) {
        return serialNumber = ((DeviceInformationData) info).getSerialNumber();
    }
}
