/*
 * Carries four optional elements, FirmwareId, FileName, Position and MaxSize, set once by the
 * constructor in that order. A null argument drops its element from the written XML, and no value
 * is checked or bounded here.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class GetFirmwareDataCollector {

    @Element(name = "FirmwareId", required = false)
    protected Integer firmwareId;

    @Element(name = "FileName", required = false)
    protected String fileName;

    @Element(name = "Position", required = false)
    protected Integer position;

    @Element(name = "MaxSize", required = false)
    protected Integer maxSize;

    public GetFirmwareDataCollector(Integer firmwareId, String fileName, Integer position, Integer maxSize) {
        this.firmwareId = firmwareId;
        this.fileName = fileName;
        this.position = position;
        this.maxSize = maxSize;
    }
}
