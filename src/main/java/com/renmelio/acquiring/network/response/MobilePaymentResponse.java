/*
 * Maps the XML reply whose root element is MobilePayment onto plain fields using Simple XML
 * annotations, on top of what BaseResponse already holds. The root is non-strict and every element
 * is optional, so unknown elements are skipped and any absent element leaves its field null.
 * Public getters expose the values that were read. The package-private fluent setters each assign
 * one field and return the same instance, so calls can be chained. Every value except the session
 * timeout stays as the raw text received, with no parsing or checking.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MobilePayment", strict = false)
public class MobilePaymentResponse extends BaseResponse {
    /**
     * The authorised amount is kept as text exactly as sent, so any formatting or decimal handling
     * is left to whoever reads this value.
     */
    @Element(name = "AuthAmount", required = false) private String amount;
    @Element(name = "RRN", required = false) private String rrn;
    @Element(name = "HostResultCode", required = false) private String hostResultCode;
    /**
     * Server time and the GMT element are stored separately as unparsed strings; nothing here
     * combines them into a time value.
     */
    @Element(name = "TransServerTime", required = false) private String transactionServerTime;
    @Element(name = "TransGeoLocation", required = false) private String transactionGeoLocation;
    @Element(name = "AuthCode", required = false) private String authCode;
    @Element(name = "HostResultStr", required = false) private String hostResultString;
    @Element(name = "GMT", required = false) private String gmt;
    /**
     * The merchant and terminal elements are independent and optional, so a reply may carry some
     * of them and omit others, leaving those getters null.
     */
    @Element(name = "MerchantID", required = false) private String merchantId;
    @Element(name = "MerchantName", required = false) private String merchantName;
    @Element(name = "MerchantJName", required = false) private String merchantJName;
    @Element(name = "MerchantAddress", required = false) private String merchantAddress;
    @Element(name = "MerchantPhone", required = false) private String merchantPhone;
    @Element(name = "MerchantWeb", required = false) private String merchantWeb;
    @Element(name = "TerminalID", required = false) private String terminalId;
    @Element(name = "TerminalName", required = false) private String terminalName;
    /**
     * This is the only numeric field: Simple XML converts the element text to an Integer, and an
     * absent element leaves null rather than zero, so callers must check before unboxing.
     */
    @Element(name = "SessionTimeout", required = false) private Integer sessionTimeout;
    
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

    public String getMerchantJName() { return merchantJName; }

    public String getMerchantAddress() { return merchantAddress; }

    public String getMerchantPhone() { return merchantPhone; }

    public String getMerchantWeb() { return merchantWeb; }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Returns the amount text unchanged, so "10.50" and "1050" would come back exactly as the
     * reply wrote them.
     */
    public String getAmount() {
        return amount;
    }

    public String getRrn() {
        return rrn;
    }

    /**
     * The setters are package-private, so code outside this package can read a response but cannot
     * alter it. Each returns this, so for example new MobilePaymentResponse().rrn(a).authCode(b)
     * sets both fields on one object.
     */
    MobilePaymentResponse hostResultCode(String hostResultCode) {
        this.hostResultCode = hostResultCode;
        return this;
    }

    MobilePaymentResponse transactionServerTime(String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    MobilePaymentResponse transactionGeoLocation(String transactionGeoLocation) {
        this.transactionGeoLocation = transactionGeoLocation;
        return this;
    }

    MobilePaymentResponse authCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    MobilePaymentResponse hostResultString(String hostResultString) {
        this.hostResultString = hostResultString;
        return this;
    }

    MobilePaymentResponse gmt(String gmt) {
        this.gmt = gmt;
        return this;
    }

    MobilePaymentResponse merchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    MobilePaymentResponse merchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    MobilePaymentResponse merchantJName(String merchantJName) {
        this.merchantJName = merchantJName;
        return this;
    }

    MobilePaymentResponse merchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
        return this;
    }

    MobilePaymentResponse merchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
        return this;
    }

    MobilePaymentResponse merchantWeb(String merchantWeb) {
        this.merchantWeb = merchantWeb;
        return this;
    }

    MobilePaymentResponse terminalId(String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    MobilePaymentResponse terminalName(String terminalName) {
        this.terminalName = terminalName;
        return this;
    }

    MobilePaymentResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    /**
     * Takes the amount as a string, matching the stored form; no conversion or validation happens
     * here.
     */
    MobilePaymentResponse amount(String amount) {
        this.amount = amount;
        return this;
    }

    MobilePaymentResponse rrn(String rrn) {
        this.rrn = rrn;
        return this;
    }
}
