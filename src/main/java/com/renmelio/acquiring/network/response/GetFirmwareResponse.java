/*
 * Maps a GetFirmware reply whose optional Data element is kept as a raw string. getData returns
 * null when Data is absent.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetFirmware", strict = false)
public class GetFirmwareResponse extends BaseResponse {

    @Element(name = "Data", required = false)
    private String data;

    public String getData() {
        return data;
    }

    GetFirmwareResponse data(String data) {
        this.data = data;
        return this;
    }
}
