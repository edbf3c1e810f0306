// Stand-in for the maker's absent D200 terminal library (not on Maven Central): what the terminal
// tells about itself.
package ru.fenvavo.util.d200lib.dto;

public class DeviceInformationData {

    private final String deviceInformation;
    private final String serialNumber;

    public DeviceInformationData(String deviceInformation, String serialNumber) {
        this.deviceInformation = deviceInformation;
        this.serialNumber = serialNumber;
    }

    public String getDeviceInformation() {
        return deviceInformation;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
