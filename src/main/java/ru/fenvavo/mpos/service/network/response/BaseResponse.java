/*
 * Base of every response. It reads the MsgType and MsgNum attributes and the ResultCode and
 * ResultStr elements, in xml through Simple XML and in json through Gson, and offers them through
 * getters only.
 */
package ru.fenvavo.mpos.service.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

import ru.fenvavo.utils.network.Mappable;

/**
 * Common envelope of every response: MsgType and MsgNum (xml attributes), ResultCode and ResultStr.
 */
public abstract class BaseResponse implements Mappable {

    @Attribute(name = "MsgType", required = false)
    @Expose
    @SerializedName("MsgType")
    private String msgType;

    @Attribute(name = "MsgNum", required = false)
    @Expose
    @SerializedName("MsgNum")
    private String msgNum;

    /**
     * The only required member. Simple XML rejects an xml response that lacks ResultCode, while
     * Gson simply leaves it null in json.
     */
    @Element(name = "ResultCode")
    @Expose
    @SerializedName("ResultCode")
    private String resultCode;

    @Element(name = "ResultStr", required = false)
    @Expose
    @SerializedName("ResultStr")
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
}
