/*
 * Parses an AddReader reply: the shared header from BaseResponse plus an optional Readers list of
 * Reader entries and an optional SessionTimeout. The root is not strict, so Simple skips unknown
 * elements. Package-private chained setters let code in this package fill the fields.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AddReader", strict = false)
public class AddReaderResponse extends BaseResponse {

    @ElementList(entry = "Reader", name = "Readers", required = false, empty = false)
    private List<Reader> readerList;
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Returns null, not an empty list, when the Readers element is absent.
     */
    public List<Reader> getReaderList() {
        return readerList;
    }

    AddReaderResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    AddReaderResponse readerList(List<Reader> readerList) {
        this.readerList = readerList;
        return this;
    }
}
