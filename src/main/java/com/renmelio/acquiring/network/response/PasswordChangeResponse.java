/*
 * Reads the PwdChange reply, which adds only an optional session timeout to BaseResponse. The
 * timeout is null when absent, and its package-private setter returns this for chaining.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PwdChange", strict = false)
public class PasswordChangeResponse extends BaseResponse {
    @Element(name = "SessionTimeout", required = false) private Integer sessionTimeout;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    PasswordChangeResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }
}
