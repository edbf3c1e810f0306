/*
 * Maps the SetStepParams XML element onto two optional values, SessionTimeout as an Integer and
 * the SM element as a Long exposed as the amount, both null when absent. Package-private chained
 * setters return this.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Ответ SetStepParams
 */
@Root(name = "SetStepParams", strict = false)
public class SetStepParamsResponse extends BaseResponse{
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;

    @Element(name = "SM", required = false)
    private Long amount;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    SetStepParamsResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    public Long getAmount() {
        return amount;
    }

    SetStepParamsResponse amount(Long amount) {
        this.amount = amount;
        return this;
    }
}
