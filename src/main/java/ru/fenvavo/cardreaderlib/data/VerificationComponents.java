/*
 * Carries a TLV string together with an authorization code; both stay null until set.
 */
package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

public class VerificationComponents implements Serializable {

    private String tlv;
    private String authCode;

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
