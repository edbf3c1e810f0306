/*
 * Maps the host's answer to an online operation from xml or json onto read-only fields. The
 * deserializer fills them and callers read them through getters, since there are no setters. Every
 * element is optional, so any field the answer lacks reads as null. The amount is the one part
 * that subclasses supply through getAmount, because its element differs per operation.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * Common part of the host's answer to an online operation (payment, refund, reversal): host result, authorization
 * code, RRN, terminal and merchant data; the amount element differs per operation.
 */
public abstract class AbstractTransactionResponse extends BaseSessionResponse {

    /**
     * Kept as the raw string the host sent; nothing here interprets it.
     */
    @Element(name = "HostResultCode", required = false)
    @Expose
    @SerializedName("HostResultCode")
    private String hostResultCode;

    @Element(name = "HostResultStr", required = false)
    @Expose
    @SerializedName("HostResultStr")
    private String hostResultString;

    @Element(name = "AuthCode", required = false)
    @Expose
    @SerializedName("AuthCode")
    private String authCode;

    /**
     * Uses the same RRN name that the confirm and status requests send.
     */
    @Element(name = "RRN", required = false)
    @Expose
    @SerializedName("RRN")
    private String rrn;

    @Element(name = "TerminalID", required = false)
    @Expose
    @SerializedName("TerminalID")
    private String terminalId;

    @Element(name = "TerminalName", required = false)
    @Expose
    @SerializedName("TerminalName")
    private String terminalName;

    @Element(name = "AppId", required = false)
    @Expose
    @SerializedName("AppId")
    private String applicationId;

    @Element(name = "AppLabel", required = false)
    @Expose
    @SerializedName("AppLabel")
    private String applicationLabel;

    /**
     * An opaque string; nothing in this class parses or splits it.
     */
    @Element(name = "TLV", required = false)
    @Expose
    @SerializedName("TLV")
    private String tlv;

    /**
     * A free-text location string with no format enforced.
     */
    @Element(name = "TransGeoLocation", required = false)
    @Expose
    @SerializedName("TransGeoLocation")
    private String transactionGeoLocation;

    /**
     * The merchant fields, like the rest, are only read. RegisterTransactionResponse carries a
     * similar set under the same json names.
     */
    @Element(name = "MerchantID", required = false)
    @Expose
    @SerializedName("MerchantID")
    private String merchantId;

    @Element(name = "MerchantName", required = false)
    @Expose
    @SerializedName("MerchantName")
    private String merchantName;

    @Element(name = "MerchantJName", required = false)
    @Expose
    @SerializedName("MerchantJName")
    private String merchantJName;

    @Element(name = "MerchantAddress", required = false)
    @Expose
    @SerializedName("MerchantAddress")
    private String merchantAddress;

    @Element(name = "MerchantPhone", required = false)
    @Expose
    @SerializedName("MerchantPhone")
    private String merchantPhone;

    @Element(name = "MerchantWeb", required = false)
    @Expose
    @SerializedName("MerchantWeb")
    private String merchantWeb;

    /**
     * Each subclass implements this against its own amount element. It returns a String, so
     * parsing it into a number, and knowing its unit, is up to the caller.
     */
    public abstract String getAmount();

    /**
     * This getter and all those below return the deserialized value as is, or null when the
     * element or key was absent.
     */
    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getHostResultString() {
        return hostResultString;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getTlv() {
        return tlv;
    }

    public String getTransactionGeoLocation() {
        return transactionGeoLocation;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantJName() {
        return merchantJName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getMerchantWeb() {
        return merchantWeb;
    }
}
