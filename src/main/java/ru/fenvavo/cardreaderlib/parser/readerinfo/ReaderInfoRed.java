/*
 * Builds the reader version, KSN and serial number from a Hashtable<String, String> of device
 * information keyed by names such as "serialNumber" and "emvKsn". Each method stores its result in
 * an inherited field and returns that field. With a null table, the field keeps its current value.
 */
package ru.fenvavo.cardreaderlib.parser.readerinfo;

import java.util.Hashtable;

public class ReaderInfoRed extends ReaderInfo {
    @Override
    public String createReaderVersion(Object info) {
        super.createReaderVersion(info);
        Hashtable<String, String> deviceInformationResponseData = (Hashtable<String, String>) info;
        if (deviceInformationResponseData != null) {
            // Reset before appending, so each non-null call rebuilds the string from scratch.
            // Non-empty parts are each followed by ';', so bootloader "1.0" and firmware "2.3"
            // alone give "1.0;2.3;".
            readerVersion = "";
            String bootloaderVersion = deviceInformationResponseData.get("bootloaderVersion");
            if (bootloaderVersion != null && !"".equals(bootloaderVersion)) {
                readerVersion += bootloaderVersion + ";";
            }
            String isCharging = deviceInformationResponseData.get("isCharging");
            // The charging flag is appended as the literal "true;" only when its value is exactly
            // "true"; any other value is left out.
            if (isCharging!= null && "true".equals(isCharging)){
                readerVersion += isCharging+";";
            }
            String hardwareVersion = deviceInformationResponseData.get("hardwareVersion");
            if (hardwareVersion != null && !"".equals(hardwareVersion)) {
                readerVersion += hardwareVersion + ";";
            }
            String firmwareVersion = deviceInformationResponseData.get("firmwareVersion");
            if (firmwareVersion != null && !"".equals(firmwareVersion)) {
                readerVersion += firmwareVersion + ";";
            }
        }
        return readerVersion;
    }

    @Override
    public String createKsn(Object info) {
        Hashtable<String, String> deviceInformationResponseData = (Hashtable<String, String>) info;
        if (deviceInformationResponseData != null) {
            // A table without an "emvKsn" entry sets ksn to null, because get returns null for a
            // missing key.
            ksn = deviceInformationResponseData.get("emvKsn");
        }
        return ksn;
    }

    @Override
    public String createSerialNumber(Object info) {
        Hashtable<String, String> deviceInformationResponseData = (Hashtable<String, String>) info;
        if (deviceInformationResponseData != null) {
            serialNumber = deviceInformationResponseData.get("serialNumber");
        }
        return serialNumber;
    }
}
