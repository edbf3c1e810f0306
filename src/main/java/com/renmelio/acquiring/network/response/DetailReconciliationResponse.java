/*
 * Maps a Reconciliation reply that must include a Stat status and may include a SessionTimeout.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * FinalReconciliationResponse uses the same root name, so the class passed to the parser, not the
 * XML, decides which one is built. This class fails to parse when Stat is absent.
 */
@Root(name = "Reconciliation", strict = false)
public class DetailReconciliationResponse extends BaseResponse {

    @Element(name = "Stat", required = true)
    private String status;
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;

    public String getStatus() {
        return status;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    DetailReconciliationResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    DetailReconciliationResponse status(String status) {
        this.status = status;
        return this;
    }
}
