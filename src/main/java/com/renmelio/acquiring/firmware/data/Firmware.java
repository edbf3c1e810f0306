/*
 * Describes one firmware package for a reader type and the files that make it up, as read from XML
 * attributes through the Simple XML framework. The XML-mapped fields define identity for equals
 * and hashCode. The loaded flags track download progress separately from the parsed data.
 * getFirmwareSize adds up the per-file sizes. A static allSize value is shared by every instance
 * through its static accessors.
 */
package com.renmelio.acquiring.firmware.data;

import com.renmelio.acquiring.network.common.enums.ReaderType;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Firmware implements Serializable {

    private static final long serialVersionUID = 9014726489633376223L;

    /**
     * Static and public, so every caller shares this single formatter instance for the pattern
     * year.month.day hour:minute:second.
     */
    public static final DateFormat firmwareDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Class-wide, not per firmware: it starts at 0, and a call to setAllSize changes what every
     * later getAllSize call returns.
     */
    private static int allSize;

    /**
     * Every attribute here is optional, so a missing attribute leaves its field at the default:
     * null for objects and the Boolean, and 0 for id.
     */
    @Attribute(name = "tp", required = false)
    private ReaderType readerType;

    @Attribute(name = "id", required = false)
    private int id;

    @Attribute(name = "nm", required = false)
    private String name;

    @Attribute(name = "mandatory", required = false)
    private Boolean mandatory;

    @Attribute(name = "dt", required = false)
    private Date beginningDate;

    @Attribute(name = "label", required = false)
    private String label;

    /**
     * Inline list: each file element sits directly inside the firmware element with no wrapper. If
     * no file element is present, the field stays null.
     */
    @ElementList(entry = "file", required = false, inline = true, empty = false)
    private List<FirmwareFile> firmwareFiles;

    /**
     * Neither loaded flag carries a Simple XML annotation, so parsing never sets them and both
     * start out false.
     */
    private boolean loaded;

    private boolean loadedAll = false;

    public Firmware() {
    }

    public ReaderType getReaderType() {
        return readerType;
    }

    public void setReaderType(ReaderType readerType) {
        this.readerType = readerType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Date getBeginningDate() {
        return beginningDate;
    }

    public void setBeginningDate(Date beginningDate) {
        this.beginningDate = beginningDate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<FirmwareFile> getFirmwareFiles() {
        return firmwareFiles;
    }

    public void setFirmwareFiles(List<FirmwareFile> files) {
        this.firmwareFiles = files;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean getLoadedAll() {
        return loadedAll;
    }

    public void setLoadedAll(boolean loadedAll) {
        this.loadedAll = loadedAll;
    }

    public static int getAllSize() {
        return allSize;
    }

    public static void setAllSize(int allSize) {
        Firmware.allSize = allSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Firmware firmware = (Firmware) o;
        return id == firmware.id &&
                readerType == firmware.readerType &&
                (name != null ? name.equals(firmware.name) : firmware.name == null) &&
                (mandatory != null ? mandatory.equals(firmware.mandatory) : firmware.mandatory == null) &&
                (beginningDate != null ? beginningDate.equals(firmware.beginningDate) : firmware.beginningDate == null) &&
                (label != null ? label.equals(firmware.label) : firmware.label == null) &&
                (firmwareFiles != null ? firmwareFiles.equals(firmware.firmwareFiles) : firmware.firmwareFiles == null);
    }

    @Override
    public int hashCode() {
        int result = readerType != null ? readerType.hashCode() : 0;
        result = 31 * result + id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (mandatory != null ? mandatory.hashCode() : 0);
        result = 31 * result + (beginningDate != null ? beginningDate.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (firmwareFiles != null ? firmwareFiles.hashCode() : 0);
        return result;
    }

    /**
     * Adds up getFileSize rather than the raw size, so each file counts as at least one
     * ConstFw.sizeBlock. For example, two files each smaller than a block add up to exactly two
     * blocks. An empty list gives 0. firmwareFiles must be non-null, because the loop dereferences
     * it.
     */
    public int getFirmwareSize(){
        int sizeAllFiles = 0;
        for(FirmwareFile firmwareFile: firmwareFiles){
            sizeAllFiles += firmwareFile.getFileSize();
        }
        return sizeAllFiles;
    }
}
