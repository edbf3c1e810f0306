/*
 * Deserializes a Return reply for a refund into plain fields through Simple XML annotations,
 * adding host outcome, amount, timing, merchant, terminal and card details to what BaseResponse
 * maps. No element is required, so a reply may omit any of them and the matching field simply
 * stays null; strict = false means extra tags are skipped rather than rejected. Values are read
 * through public getters, while the fluent setters that return this are package-private.
 * RefundCashResponse carries the same fields under the root ReturnCash.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Return is also the root name of RefundConfirmResponse and RetrievalResponse, so the tag alone
 * does not tell these classes apart; the class handed to the deserializer decides which one is
 * built.
 */
@Root(name = "Return", strict = false)
public class RefundResponse extends BaseResponse {

    /**
     * HostResultCode and HostResultStr stay raw strings, and deciding success or failure from them
     * is left to callers.
     */
    @Element(name = "HostResultCode", required = false)
    private String hostResultCode;
    /**
     * The XML element RetAmount maps to the field amount, and its text is not parsed into a
     * number.
     */
    @Element(name = "RetAmount", required = false)
    private String amount;
    /**
     * TransServerTime and GMT come as separate unparsed strings, and no time zone arithmetic is
     * done here.
     */
    @Element(name = "TransServerTime", required = false)
    private String transactionServerTime;
    /**
     * The geolocation text is stored as received, with no coordinate parsing.
     */
    @Element(name = "TransGeoLocation", required = false)
    private String transactionGeoLocation;
    @Element(name = "AuthCode", required = false)
    private String authCode;
    /**
     * RRN is held as a string, so any leading zeros in it survive.
     */
    @Element(name = "RRN", required = false)
    private String rrn;
    @Element(name = "HostResultStr", required = false)
    private String hostResultString;
    @Element(name = "GMT", required = false)
    private String gmt;
    /**
     * MerchantID and TerminalID map to merchantId and terminalId, and both keep the server's
     * formatting.
     */
    @Element(name = "MerchantID", required = false)
    private String merchantId;
    @Element(name = "MerchantName", required = false)
    private String merchantName;
    @Element(name = "MerchantJName", required = false)
    private String merchantJName;
    @Element(name = "MerchantAddress", required = false)
    private String merchantAddress;
    @Element(name = "MerchantPhone", required = false)
    private String merchantPhone;
    @Element(name = "MerchantWeb", required = false)
    private String merchantWeb;
    @Element(name = "TerminalID", required = false)
    private String terminalId;
    @Element(name = "TerminalName", required = false)
    private String terminalName;
    /**
     * Card number, expiry and holder name are copied verbatim from the reply, and this class
     * applies no masking.
     */
    @Element(name = "PAN", required = false)
    private String pan;
    @Element(name = "ExpDate", required = false)
    private String expiryDate;
    @Element(name = "CardHolderName", required = false)
    private String cardHolderName;
    /**
     * This is an Integer rather than an int because a missing SessionTimeout must be representable
     * as null, so callers must null-check before unboxing.
     */
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;
    @Element(name = "TypeCard", required = false)
    private String cardType;
    /**
     * TLV stays a single string and is not decoded into separate data objects here.
     */
    @Element(name = "TLV", required = false)
    private String tlv;
    @Element(name = "AppLabel", required = false)
    private String applicationLabel;
    @Element(name = "AppId", required = false)
    private String applicationId;

    /**
     * Each getter hands back the field as deserialized, which is null for any absent element.
     */
    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getAmount() {
        return amount;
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

    public String getRrn() {
        return rrn;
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

    public String getTlv() {
        return tlv;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Each fluent setter writes one field and returns the same instance, so code in this package
     * can chain calls such as new RefundResponse().hostResultCode(a).amount(b).
     */
    RefundResponse hostResultCode(final String hostResultCode) {
        this.hostResultCode = hostResultCode;
        return this;
    }

    RefundResponse amount(final String amount) {
        this.amount = amount;
        return this;
    }

    RefundResponse transactionServerTime(final String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    RefundResponse transactionGeoLocation(final String transactionGeoLocation) {
        this.transactionGeoLocation = transactionGeoLocation;
        return this;
    }

    RefundResponse authCode(final String authCode) {
        this.authCode = authCode;
        return this;
    }

    RefundResponse rrn(final String rrn) {
        this.rrn = rrn;
        return this;
    }

    RefundResponse hostResultString(final String hostResultString) {
        this.hostResultString = hostResultString;
        return this;
    }

    RefundResponse gmt(final String gmt) {
        this.gmt = gmt;
        return this;
    }

    RefundResponse merchantId(final String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    RefundResponse merchantName(final String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    RefundResponse merchantJName(final String merchantJName) {
        this.merchantJName = merchantJName;
        return this;
    }

    RefundResponse merchantAddress(final String merchantAddress) {
        this.merchantAddress = merchantAddress;
        return this;
    }

    RefundResponse merchantPhone(final String merchantPhone) {
        this.merchantPhone = merchantPhone;
        return this;
    }

    RefundResponse merchantWeb(final String merchantWeb) {
        this.merchantWeb = merchantWeb;
        return this;
    }

    RefundResponse terminalId(final String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    RefundResponse terminalName(final String terminalName) {
        this.terminalName = terminalName;
        return this;
    }

    RefundResponse pan(final String pan) {
        this.pan = pan;
        return this;
    }

    RefundResponse expiryDate(final String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    RefundResponse cardHolderName(final String cardHolderName) {
        this.cardHolderName = cardHolderName;
        return this;
    }

    /**
     * Passing null here is allowed and matches the state left by a reply with no SessionTimeout.
     */
    RefundResponse sessionTimeout(final Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    RefundResponse cardType(final String cardType) {
        this.cardType = cardType;
        return this;
    }

    RefundResponse tlv(final String tlv) {
        this.tlv = tlv;
        return this;
    }

    RefundResponse applicationLabel(final String applicationLabel) {
        this.applicationLabel = applicationLabel;
        return this;
    }

    /**
     * No setter checks its argument, so empty or null values are stored as given.
     */
    RefundResponse applicationId(final String applicationId) {
        this.applicationId = applicationId;
        return this;
    }
}
