/*
 * Holds the transaction fields that Simple XML fills from named response elements, exposed through
 * read-only getters. With Simple XML's default required elements, a reply lacking any of these
 * tags fails to parse.
 */
package com.renmelio.acquiring.network.response.common;

import com.renmelio.acquiring.network.response.BaseResponse;

import org.simpleframework.xml.Element;

/**
 * Base class for transaction responses
 * Contains common transaction-related fields
 */
public abstract class BaseTransactionResponse extends BaseResponse {

    @Element(name="HostResultCode")
    private String hostResultCode;

    /**
     * Field names may differ from the XML tags, as here. Only the name attribute has to match the
     * server's element, so renaming the field is harmless but editing name changes parsing.
     */
    @Element(name="TransServerTime")
    private String transactionServerTime;

    @Element(name="TransGeoLocation")
    private String transactionGeoLocation;

    @Element(name="AuthCode")
    private String authCode;

    @Element(name="HostResultStr")
    private String hostResultString;

    @Element(name="GMT")
    private String gmt;

    @Element(name="MerchantID")
    private String merchantId;

    @Element(name="MerchantName")
    private String merchantName;

    @Element(name="MerchantJname")
    private String merchantJname;

    @Element(name="MerchantAddress")
    private String merchantAddress;

    @Element(name="MerchantPhone")
    private String merchantPhone;

    @Element(name="MerchantWeb")
    private String merchantWeb;

    @Element(name="TerminalID")
    private String terminalId;

    @Element(name="TerminalName")
    private String terminalName;

    @Element(name="PAN")
    private String pan;

    /**
     * The ExpDate tag is read into expiryDate as raw text, with no date parsing.
     */
    @Element(name="ExpDate")
    private String expiryDate;

    @Element(name="CardHolderName")
    private String cardHolderName;

    /**
     * Parsed as a whole number from the element text, so non-numeric text fails deserialization.
     */
    @Element(name="SessionTimeout")
    private Integer sessionTimeout;

    /**
     * The TypeCard element is kept as raw text in cardType.
     */
    @Element(name = "TypeCard")
    private String cardType;

    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getTransactionServerTime() {
        return transactionServerTime;
    }

    public String getTransactionGeoLocation() {
        return transactionGeoLocation;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getHostResultString() {
        return hostResultString;
    }

    public String getGmt() {
        return gmt;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantJname() {
        return merchantJname;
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

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getPan() {
        return pan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public String getCardType() {
        return cardType;
    }
}
