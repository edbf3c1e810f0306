/*
 * Maps the PaymentFinal XML reply, which carries the host result code and text, server time, GMT
 * and session timeout on top of BaseResponse. The root is non-strict and all elements are
 * optional, so extra elements are skipped and missing ones leave null. Values stay as raw strings
 * except the timeout, which is read as an Integer. The package-private setters each assign one
 * field and return this.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PaymentFinal", strict = false)
public class PaymentFinalResponse extends BaseResponse {
    @Element(name = "HostResultCode", required = false) private String hostResultCode;
    @Element(name = "HostResultStr", required = false) private String hostResultString;
    @Element(name = "TransServerTime", required = false) private String transactionServerTime;
    @Element(name = "GMT", required = false) private String gmt;
    /**
     * Null rather than zero when the element is absent, so check it before unboxing.
     */
    @Element(name = "SessionTimeout", required = false) private Integer sessionTimeout;

    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getHostResultString() {
        return hostResultString;
    }

    public String getTransactionServerTime() {
        return transactionServerTime;
    }

    public String getGmt() {
        return gmt;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    PaymentFinalResponse hostResultCode(String hostResultCode) {
        this.hostResultCode = hostResultCode;
        return this;
    }

    PaymentFinalResponse hostResultString(String hostResultString) {
        this.hostResultString = hostResultString;
        return this;
    }

    PaymentFinalResponse transactionServerTime(String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    PaymentFinalResponse gmt(String gmt) {
        this.gmt = gmt;
        return this;
    }

    PaymentFinalResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }
}
