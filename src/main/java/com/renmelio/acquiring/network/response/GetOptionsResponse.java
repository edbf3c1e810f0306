/*
 * Maps a GetOptions reply: an optional Readers list, a session timeout, a currency from the Valuta
 * element, and password complexity data. Extra elements are skipped, since the root is not strict.
 * Every field is optional, so each getter may return null. Package-private chained setters fill
 * the fields from inside the package.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.response.objects.Currency;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetOptions", strict = false)
public class GetOptionsResponse extends BaseResponse {

    @ElementList(entry = "Reader", name = "Readers", required = false, empty = false)
    private List<Reader> readerList;
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;
    @Element(name = "Valuta", required = false)
    private Currency currency;
    /**
     * Pwd_complexity_info text, kept alongside the Pwd_complexity_reg pattern below.
     */
    @Element(name = "Pwd_complexity_info", required = false)
    private String passwordHint;
    /**
     * Kept as a plain string that nothing here compiles or checks. A caller must compile it, for
     * example with java.util.regex, and handle a malformed pattern.
     */
    @Element(name = "Pwd_complexity_reg", required = false)
    private String passwordRegexp;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Returns null, not an empty list, when Readers is absent.
     */
    public List<Reader> getReaderList() {
        return readerList;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getPasswordRegexp() {
        return passwordRegexp;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    GetOptionsResponse passwordRegexp(String passwordRegexp) {
        this.passwordRegexp = passwordRegexp;
        return this;
    }

    GetOptionsResponse passwordHint(String passwordHint) {
        this.passwordHint = passwordHint;
        return this;
    }

    GetOptionsResponse currency(Currency currency) {
        this.currency = currency;
        return this;
    }

    GetOptionsResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    GetOptionsResponse readerList(List<Reader> readerList) {
        this.readerList = readerList;
        return this;
    }
}
