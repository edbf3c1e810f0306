/*
 * Maps a confirmation reply whose root name is left to Simple's default. It adds a required
 * SessionTimeout and an optional SMS text.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ConfirmResponse extends BaseResponse {

    /**
     * Required, so parsing fails when SessionTimeout is missing.
     */
    @Element(name = "SessionTimeout")
    private Integer sessionTimeout;
    @Element(name = "SMS", required = false)
    private String sms;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public String getSms() {
        return sms;
    }

    ConfirmResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    ConfirmResponse sms(String sms) {
        this.sms = sms;
        return this;
    }

}
