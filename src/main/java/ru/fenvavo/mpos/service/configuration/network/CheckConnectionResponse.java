/*
 * Holds the reply to a connection check and can be read from both XML and JSON. Simple XML maps
 * the optional elements, and Gson maps every exposed field.
 */
package ru.fenvavo.mpos.service.configuration.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseResponse;

/**
 * strict = false lets the XML carry elements not declared here without failing the parse.
 */
@Root(name = "Test", strict = false)
public class CheckConnectionResponse extends BaseResponse {

    @Element(name = "Info", required = false)
    @SerializedName(value = "Info")
    @Expose
    private String info;

    @Element(name = "Pwd_complexity_info", required = false)
    @SerializedName(value = "Pwd_complexity_info")
    @Expose
    private String passwordHint;

    @Element(name = "Pwd_complexity_reg", required = false)
    @SerializedName(value = "Pwd_complexity_reg")
    @Expose
    private String passwordRegexp;

    /**
     * This field and activationTypes have no Simple XML annotation, so they come only from JSON. A
     * missing DevID leaves the int at 0 rather than null.
     */
    @SerializedName(value = "DevID")
    @Expose
    private int deviceId;

    @SerializedName(value = "ActivationTypes")
    @Expose
    private List<String> activationTypes;

    public String getInfo() {
        return info;
    }

    public String getPasswordRegexp() {
        return passwordRegexp;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public List<String> getActivationTypes() {
        return activationTypes;
    }

}
