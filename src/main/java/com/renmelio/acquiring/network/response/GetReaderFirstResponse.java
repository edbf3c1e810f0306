/*
 * Maps a GetReaderFirst reply with the reader type, its string form, the reader number and the
 * same password complexity pair as GetOptionsResponse. All of these elements are optional.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.common.enums.ReaderType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetReaderFirst", strict = false)
public class GetReaderFirstResponse extends BaseResponse {

    /**
     * Starts as UNKNOWN, so an absent ReaderType element leaves a non-null value. A present
     * element is read by Simple's built-in enum mapping, without the ReaderTypeConverter that
     * ReaderInfo uses.
     */
    @Element(name = "ReaderType", required = false)
    private ReaderType readerType = ReaderType.UNKNOWN;
    @Element(name = "ReaderTypeStr", required = false)
    private String readerTypeStr;
    @Element(name = "ReaderNumber", required = false)
    private String readerNumber;

    @Element(name = "Pwd_complexity_info", required = false)
    private String passwordHint;
    @Element(name = "Pwd_complexity_reg", required = false)
    private String passwordRegexp;

    public ReaderType getReaderType() {
        return readerType;
    }

    public String getReaderTypeStr() {
        return readerTypeStr;
    }

    public String getReaderNumber() {
        return readerNumber;
    }

    public String getPasswordRegexp() {
        return passwordRegexp;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    /**
     * Passing null replaces the UNKNOWN default, after which getReaderType returns null.
     */
    GetReaderFirstResponse readerType(ReaderType readerType) {
        this.readerType = readerType;
        return this;
    }

    GetReaderFirstResponse readerTypeStr(String readerTypeStr) {
        this.readerTypeStr = readerTypeStr;
        return this;
    }

    GetReaderFirstResponse readerNumber(String readerNumber) {
        this.readerNumber = readerNumber;
        return this;
    }

    GetReaderFirstResponse passwordRegexp(String passwordRegexp) {
        this.passwordRegexp = passwordRegexp;
        return this;
    }

    GetReaderFirstResponse passwordHint(String passwordHint) {
        this.passwordHint = passwordHint;
        return this;
    }
}
