// Stand-in for the Roam reader SDK (not on Maven Central): what ReadVersion answers.
package com.valnetia.roamreaderunifiedapi.data;

import java.util.Collections;
import java.util.List;

public class ReaderVersionInfo {

    private final String hardwareType;
    private final FileVersionInfo bootFileVersion;
    private final FileVersionInfo controlFileVersion;
    private final String emvKernelVersion;
    private final String productSerialNumber;

    public ReaderVersionInfo(String hardwareType, FileVersionInfo bootFileVersion, FileVersionInfo controlFileVersion,
                             String emvKernelVersion, String productSerialNumber) {
        this.hardwareType = hardwareType;
        this.bootFileVersion = bootFileVersion;
        this.controlFileVersion = controlFileVersion;
        this.emvKernelVersion = emvKernelVersion;
        this.productSerialNumber = productSerialNumber;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public FileVersionInfo getBootFileVersion() {
        return bootFileVersion;
    }

    public FileVersionInfo getControlFileVersion() {
        return controlFileVersion;
    }

    public String getEmvKernelVersion() {
        return emvKernelVersion;
    }

    /**
     * Fixed in this stub: this getter and the PED, font and Bluetooth ones always give null, and
     * both file lists are always empty, unlike the SDK's class, which holds what the reader
     * reported.
     */
    public String getKeyVersion() {
        return null;
    }

    public String getPedVersion() {
        return null;
    }

    public String getFontFileVersion() {
        return null;
    }

    public List<FileVersionInfo> getUserFileVersions() {
        return Collections.emptyList();
    }

    public String getProductSerialNumber() {
        return productSerialNumber;
    }

    public String getBluetoothMacAddress() {
        return null;
    }

    public List<FileVersionInfo> getParameterFileVersions() {
        return Collections.emptyList();
    }
}
