/*
 * Carries seven optional string elements describing a card reader, from its number and keys to its
 * serial number, firmware version and error. Each element is written only when its value is
 * non-null.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class ReaderRequestDataCollector {

    @Element(name = "ReaderNumber", required = false)
    protected String readerNumber;

    @Element(name = "ReaderKey", required = false)
    protected String readerKey;

    @Element(name = "ReaderKeyChip", required = false)
    protected String readerKeyChip;

    @Element(name = "ReaderSN", required = false)
    protected String readerSerialNumber;

    /**
     * The field is named code but is written as the OTP element.
     */
    @Element(name = "OTP", required = false)
    protected String code;

    @Element(name = "FWVersion", required = false)
    protected String firmwareVersion;

    @Element(name = "ReaderError", required = false)
    protected String readerError;

    /**
     * Parameters follow the field order exactly, so swapping two string arguments still compiles
     * and sends values under the wrong elements.
     */
    public ReaderRequestDataCollector(String readerNumber, String readerKey, String readerKeyChip, String readerSerialNumber,
                                      String code, String firmwareVersion, String readerError) {
        this.readerNumber = readerNumber;
        this.readerKey = readerKey;
        this.readerKeyChip = readerKeyChip;
        this.readerSerialNumber = readerSerialNumber;
        this.code = code;
        this.firmwareVersion = firmwareVersion;
        this.readerError = readerError;
    }

}
