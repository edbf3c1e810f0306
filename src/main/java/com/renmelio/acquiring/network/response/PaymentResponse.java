/*
 * Maps a Payment XML reply onto plain fields via Simple XML: the host result, authorisation data,
 * merchant and terminal details, card fields, and the TLV and application fields. It shares the
 * root name Payment with PaymentConfirmResponse, so which class receives the data depends only on
 * the class the caller asks the deserializer for. The root is non-strict and every element is
 * optional, so unknown elements are skipped and missing ones leave null. Every value except the
 * session timeout is kept as the received text.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Payment", strict = false)
public class PaymentResponse extends BaseResponse {
    /**
     * The amount is unparsed text, so its format and decimals are whatever the reply supplies.
     */
    @Element(name = "AuthAmount", required = false) private String amount;
    @Element(name = "RRN", required = false) private String rrn;
    @Element(name = "HostResultCode", required = false) private String hostResultCode;
    @Element(name = "TransServerTime", required = false) private String transactionServerTime;
    @Element(name = "TransGeoLocation", required = false) private String transactionGeoLocation;
    @Element(name = "AuthCode", required = false) private String authCode;
    @Element(name = "HostResultStr", required = false) private String hostResultString;
    @Element(name = "GMT", required = false) private String gmt;
    @Element(name = "MerchantID", required = false) private String merchantId;
    @Element(name = "MerchantName", required = false) private String merchantName;
    @Element(name = "MerchantJName", required = false) private String merchantJName;
    @Element(name = "MerchantAddress", required = false) private String merchantAddress;
    @Element(name = "MerchantPhone", required = false) private String merchantPhone;
    @Element(name = "MerchantWeb", required = false) private String merchantWeb;
    @Element(name = "TerminalID", required = false) private String terminalId;
    @Element(name = "TerminalName", required = false) private String terminalName;
    /**
     * Card fields are stored as the raw text received, and the getters return them unchanged.
     */
    @Element(name = "PAN", required = false) private String pan;
    /**
     * The ExpDate element fills expiryDate here, while ParserResponse maps the same element name
     * to a field called expDate.
     */
    @Element(name = "ExpDate", required = false) private String expiryDate;
    @Element(name = "CardHolderName", required = false) private String cardHolderName;
    /**
     * An Integer, so an absent element gives null rather than zero, and callers must check before
     * unboxing.
     */
    @Element(name = "SessionTimeout", required = false) private Integer sessionTimeout;
    @Element(name = "TypeCard", required = false) private String cardType;
    /**
     * Held as a single string; this class does not split or decode it.
     */
    @Element(name = "TLV", required = false) private String tlv;
    /**
     * AppLabel and AppId fill applicationLabel and applicationId, and both are optional like every
     * other element here.
     */
    @Element(name = "AppLabel", required = false) private String applicationLabel;
    @Element(name = "AppId", required = false) private String applicationId;
    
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

    public String getAmount() {
        return amount;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTlv() { return tlv; }

    public String getApplicationLabel() { return applicationLabel; }

    public String getApplicationId() { return applicationId; }

    /**
     * The setters are package-private, so only code in this package can build or change a
     * response. Each returns this, so for example new PaymentResponse().rrn(a).amount(b) sets two
     * fields on one instance.
     */
    PaymentResponse hostResultCode(String hostResultCode) {
        this.hostResultCode = hostResultCode;
        return this;
    }

    PaymentResponse transactionServerTime(String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    PaymentResponse transactionGeoLocation(String transactionGeoLocation) {
        this.transactionGeoLocation = transactionGeoLocation;
        return this;
    }

    PaymentResponse authCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    PaymentResponse hostResultString(String hostResultString) {
        this.hostResultString = hostResultString;
        return this;
    }

    PaymentResponse gmt(String gmt) {
        this.gmt = gmt;
        return this;
    }

    PaymentResponse merchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    PaymentResponse merchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    PaymentResponse merchantJName(String merchantJName) {
        this.merchantJName = merchantJName;
        return this;
    }

    PaymentResponse merchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
        return this;
    }

    PaymentResponse merchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
        return this;
    }

    PaymentResponse merchantWeb(String merchantWeb) {
        this.merchantWeb = merchantWeb;
        return this;
    }

    PaymentResponse terminalId(String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    PaymentResponse terminalName(String terminalName) {
        this.terminalName = terminalName;
        return this;
    }

    PaymentResponse pan(String pan) {
        this.pan = pan;
        return this;
    }

    /**
     * Sets the field read from ExpDate; the setter is named after the field, not the XML element.
     */
    PaymentResponse expiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    PaymentResponse cardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
        return this;
    }

    PaymentResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    PaymentResponse cardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    PaymentResponse amount(String amount) {
        this.amount = amount;
        return this;
    }

    PaymentResponse rrn(String rrn) {
        this.rrn = rrn;
        return this;
    }

    /**
     * Stores the string as given, without checking its content.
     */
    PaymentResponse tlv(String tlv) {
        this.tlv = tlv;
        return this;
    }

    PaymentResponse applicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
        return this;
    }

    PaymentResponse applicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }
}
