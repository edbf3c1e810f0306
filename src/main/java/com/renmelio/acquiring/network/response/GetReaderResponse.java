/*
 * Maps a GetReader reply with an optional reader type, its string form and a session timeout.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.common.enums.ReaderType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetReader", strict = false)
public class GetReaderResponse extends BaseResponse {

    /**
     * Starts as UNKNOWN and keeps that value when ReaderType is absent. When the element is
     * present, Simple maps it by enum constant name.
     */
    @Element(name = "ReaderType", required = false)
    private ReaderType readerType = ReaderType.UNKNOWN;
    @Element(name = "ReaderTypeStr", required = false)
    private String readerTypeStr;
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;

    public ReaderType getReaderType() {
        return readerType;
    }

    public String getReaderTypeStr() {
        return readerTypeStr;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Overwrites the UNKNOWN default; passing null makes getReaderType return null.
     */
    GetReaderResponse readerType(ReaderType readerType) {
        this.readerType = readerType;
        return this;
    }

    GetReaderResponse readerTypeStr(String readerTypeStr) {
        this.readerTypeStr = readerTypeStr;
        return this;
    }

    GetReaderResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }
}
