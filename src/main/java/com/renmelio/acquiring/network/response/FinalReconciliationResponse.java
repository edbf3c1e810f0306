/*
 * Maps a Reconciliation reply with only an optional SessionTimeout beyond the shared header.
 * Unlike DetailReconciliationResponse it does not expect Stat, and because the root is not strict,
 * a Stat that is present is ignored.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Reconciliation", strict = false)
public class FinalReconciliationResponse extends BaseResponse {

    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    FinalReconciliationResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }


}
