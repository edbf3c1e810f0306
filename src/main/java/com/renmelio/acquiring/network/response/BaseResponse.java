/*
 * Holds the header that every response subclass shares: the MsgType and MsgNum attributes on the
 * root and the ResultCode and ResultStr elements. It has no @Root, so each subclass names its own
 * root element and Simple maps these inherited fields inside it. None of the four fields is marked
 * optional, so a reply missing any of them fails to parse.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

import ru.fenvavo.utils.network.Mappable;

public abstract class BaseResponse implements Mappable {
    @Attribute(name = "MsgType")
    private String msgType;
    @Attribute(name = "MsgNum")
    private String msgNum;
    @Element(name = "ResultCode")
    private String resultCode;
    @Element(name = "ResultStr")
    private String resultString;


    public String getMsgType() {
        return msgType;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultString() {
        return resultString;
    }

    BaseResponse msgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    BaseResponse msgNum(String msgNum) {
        this.msgNum = msgNum;
        return this;
    }

    /**
     * This setter is public, unlike the other setters here, so code outside the package can set
     * the result code.
     */
    public BaseResponse resultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    BaseResponse resultString(String resultString) {
        this.resultString = resultString;
        return this;
    }
}
