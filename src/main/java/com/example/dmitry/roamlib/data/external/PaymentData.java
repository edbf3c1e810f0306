/*
 * Holds the host's reply that a reader transaction is finished with: the authorisation code as one
 * string and the reply's TLV tags as a tag-to-value string map, both set and read through plain
 * accessors.
 */
package com.example.dmitry.roamlib.data.external;

import java.io.Serializable;
import java.util.Map;

/**
 * Ответ хоста для завершения транзакции на ридере: код авторизации (HEX) и теги TLV ответа
 */
public class PaymentData implements Serializable {

    private String authCode;

    private Map<String, String> tlvTags;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Map<String, String> getTlvTags() {
        return tlvTags;
    }

    public void setTlvTags(Map<String, String> tlvTags) {
        this.tlvTags = tlvTags;
    }
}
