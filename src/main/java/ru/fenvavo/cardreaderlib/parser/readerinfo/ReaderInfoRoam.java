/*
 * Flattens a ReaderVersionInfo into one reader version string, and takes the KSN from any object's
 * toString(). The version is built in a fixed order: hardware type, boot and control file
 * versions, EMV kernel, key, PED and font versions, each user file version, product serial number,
 * Bluetooth MAC address, then each parameter file version. Absent parts are left out, and the
 * others are trimmed and followed by ';'. Results live in the inherited fields, so a null argument
 * returns whatever was stored before.
 */
package ru.fenvavo.cardreaderlib.parser.readerinfo;

import com.valnetia.roamreaderunifiedapi.data.FileVersionInfo;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;

import java.util.List;

public class ReaderInfoRoam extends ReaderInfo {
    @Override
    public String createReaderVersion(Object info) {
        super.createReaderVersion(info);
        ReaderVersionInfo dataInfo = (ReaderVersionInfo) info;
        // This local variable shadows the field. With null input it takes the field unchanged;
        // otherwise the field is rebuilt first and then copied here.
        String readerVersion;
        if (dataInfo == null) {
            readerVersion = this.readerVersion;
        } else {
            this.readerVersion = "";
            String HardwareType = dataInfo.getHardwareType();
            if (HardwareType != null && !"".equals(HardwareType)) {
                // For example, hardware type " X1 " and kernel "5.0" with nothing else set yield
                // "X1;5.0;".
                this.readerVersion = this.readerVersion + HardwareType.trim() + ";";
            }
            FileVersionInfo BootFileVersion = dataInfo.getBootFileVersion();
            if (BootFileVersion != null && !"".equals(BootFileVersion.toString())) {
                this.readerVersion = this.readerVersion + BootFileVersion.toString().trim() + ";";
            }
            FileVersionInfo ControlFileVersion = dataInfo.getControlFileVersion();
            if (ControlFileVersion != null && !"".equals(ControlFileVersion.toString())) {
                this.readerVersion = this.readerVersion + ControlFileVersion.toString().trim() + ";";
            }
            String EMVKernelVersion = dataInfo.getEmvKernelVersion();
            if (EMVKernelVersion != null && !"".equals(EMVKernelVersion)) {
                this.readerVersion = this.readerVersion + EMVKernelVersion.trim() + ";";
            }
            String KeyVersion = dataInfo.getKeyVersion();
            if (KeyVersion != null && !"".equals(KeyVersion)) {
                this.readerVersion = this.readerVersion + KeyVersion.trim() + ";";
            }
            String PEDVersion = dataInfo.getPedVersion();
            if (PEDVersion != null && !"".equals(PEDVersion)) {
                this.readerVersion = this.readerVersion + PEDVersion.trim() + ";";
            }
            String FontVersion = dataInfo.getFontFileVersion();
            if (FontVersion != null && !"".equals(FontVersion)) {
                this.readerVersion = this.readerVersion + FontVersion.trim() + ";";
            }
            List<FileVersionInfo> userFileVersion = dataInfo.getUserFileVersions();
            if (userFileVersion != null) {
                // User file versions are appended in list order, one ';'-terminated entry each;
                // null entries are skipped.
                for (int i = 0; i < userFileVersion.size(); i++) {
                    if (userFileVersion.get(i) != null && !"".equals(userFileVersion.get(i).toString())) {
                        this.readerVersion = this.readerVersion + userFileVersion.get(i).toString().trim() + ";";
                    }
                }
            }
            String ProductSerialNumber = dataInfo.getProductSerialNumber();
            if (ProductSerialNumber != null && !"".equals(ProductSerialNumber)) {
                this.readerVersion = this.readerVersion + ProductSerialNumber.trim() + ";";
            }
            String BluetoothMACAddress = dataInfo.getBluetoothMacAddress();
            if (BluetoothMACAddress != null && !"".equals(BluetoothMACAddress)) {
                this.readerVersion = this.readerVersion + BluetoothMACAddress.trim() + ";";
            }
            List<FileVersionInfo> ParameterFileVersion = dataInfo.getParameterFileVersions();
            if (ParameterFileVersion != null) {
                for (int i = 0; i < ParameterFileVersion.size(); i++) {
                    if (ParameterFileVersion.get(i) != null && !"".equals(ParameterFileVersion.get(i))) {
                        this.readerVersion = this.readerVersion + ParameterFileVersion.get(i).toString().trim() + ";";
                    }
                }
            }
            if (this.readerVersion != null) {
                // Removes each pair of consecutive spaces, scanning left to right, so "A  B"
                // becomes "AB" and "A   B" becomes "A B".
                this.readerVersion = this.readerVersion.replace("  ", "");
            }
            readerVersion = this.readerVersion;
        }
        return readerVersion;
    }

    @Override
    public String createKsn(Object info) {
        // Any non-null object becomes the KSN through its toString(). A null argument leaves the
        // previous KSN in place.
        if (info != null) {
            ksn = info.toString();
        }
        return ksn;
    }
}
