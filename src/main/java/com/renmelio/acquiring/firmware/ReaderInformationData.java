/*
 * Holds a reader's serial number together with its reader type; both can be replaced through
 * setters.
 */
package com.renmelio.acquiring.firmware;

import com.renmelio.acquiring.network.common.enums.ReaderType;

public class ReaderInformationData {

    private String sn;
    private ReaderType readerType;

    public ReaderInformationData(String sn, ReaderType readerType) {
        this.sn = sn;
        this.readerType = readerType;

    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public ReaderType getReaderType() {
        return readerType;
    }

    public void setReaderType(ReaderType readerType) {
        this.readerType = readerType;
    }
}
