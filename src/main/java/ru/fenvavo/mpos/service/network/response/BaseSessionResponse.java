/*
 * Base for responses with an optional session timeout, read from the "SessionTimeout" XML element
 * or from the same JSON key through Gson.
 */
package ru.fenvavo.mpos.service.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

public abstract class BaseSessionResponse extends BaseResponse {

    @Expose
    @Element(name = "SessionTimeout", required = false)
    @SerializedName("SessionTimeout")
    private Integer sessionTimeout;


    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

}
