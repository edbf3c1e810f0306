/*
 * Deserializes a ReturnCash reply into flat string and integer fields through Simple XML
 * annotations, adding host result, amount, merchant, terminal and card data to what BaseResponse
 * maps. Every element is optional, so a missing tag leaves its field null rather than failing the
 * read, and strict = false lets unmapped tags pass. Public getters expose the values that were
 * read. The chained setters that return this are package-private, so only code in this package can
 * fill an instance by hand. The field set matches RefundResponse exactly; only the root element
 * name differs.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name ReturnCash is what separates this class from RefundResponse, whose fields are
 * identical.
 */
@Root(name = "ReturnCash", strict = false)
public class RefundCashResponse extends BaseResponse {

    /**
     * The host result code and its text form below arrive as raw strings, and nothing here checks
     * or maps them.
     */
    @Element(name = "HostResultCode", required = false)
    private String hostResultCode;
    /**
     * RetAmount is kept as the text the server sent, with no numeric parsing or currency scaling,
     * so callers must convert it themselves.
     */
    @Element(name = "RetAmount", required = false)
    private String amount;
    /**
     * The server time is stored as an unparsed string, so handling its date format is left to the
     * caller.
     */
    @Element(name = "TransServerTime", required = false)
    private String transactionServerTime;
    @Element(name = "TransGeoLocation", required = false)
    private String transactionGeoLocation;
    @Element(name = "AuthCode", required = false)
    private String authCode;
    @Element(name = "RRN", required = false)
    private String rrn;
    @Element(name = "HostResultStr", required = false)
    private String hostResultString;
    /**
     * GMT is held separately from the server time and is not combined with it here.
     */
    @Element(name = "GMT", required = false)
    private String gmt;
    @Element(name = "MerchantID", required = false)
    private String merchantId;
    @Element(name = "MerchantName", required = false)
    private String merchantName;
    /**
     * MerchantJName is stored as sent, beside MerchantName, and nothing here chooses between the
     * two.
     */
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
     * PAN, expiry date and card holder name are copied straight from the reply with no masking or
     * validation in this class.
     */
    @Element(name = "PAN", required = false)
    private String pan;
    @Element(name = "ExpDate", required = false)
    private String expiryDate;
    @Element(name = "CardHolderName", required = false)
    private String cardHolderName;
    /**
     * This is a boxed Integer so that an absent SessionTimeout stays null; unboxing it into an int
     * without a check would throw NullPointerException.
     */
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;
    @Element(name = "TypeCard", required = false)
    private String cardType;
    /**
     * TLV is kept as one opaque string, and this class does not split it into tags.
     */
    @Element(name = "TLV", required = false)
    private String tlv;
    /**
     * AppLabel and AppId map to applicationLabel and applicationId, so the Java names differ from
     * the XML element names.
     */
    @Element(name = "AppLabel", required = false)
    private String applicationLabel;
    @Element(name = "AppId", required = false)
    private String applicationId;

    /**
     * The getters return the stored references directly, and each may be null when its element was
     * absent.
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
     * These are package-private fluent setters: each assigns one field and returns this, so calls
     * can be chained, for example new RefundCashResponse().amount(x).rrn(y).
     */
    RefundCashResponse hostResultCode(final String hostResultCode) {
        this.hostResultCode = hostResultCode;
        return this;
    }

    RefundCashResponse amount(final String amount) {
        this.amount = amount;
        return this;
    }

    RefundCashResponse transactionServerTime(final String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    RefundCashResponse transactionGeoLocation(final String transactionGeoLocation) {
        this.transactionGeoLocation = transactionGeoLocation;
        return this;
    }

    RefundCashResponse authCode(final String authCode) {
        this.authCode = authCode;
        return this;
    }

    RefundCashResponse rrn(final String rrn) {
        this.rrn = rrn;
        return this;
    }

    RefundCashResponse hostResultString(final String hostResultString) {
        this.hostResultString = hostResultString;
        return this;
    }

    RefundCashResponse gmt(final String gmt) {
        this.gmt = gmt;
        return this;
    }

    RefundCashResponse merchantId(final String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    RefundCashResponse merchantName(final String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    RefundCashResponse merchantJName(final String merchantJName) {
        this.merchantJName = merchantJName;
        return this;
    }

    RefundCashResponse merchantAddress(final String merchantAddress) {
        this.merchantAddress = merchantAddress;
        return this;
    }

    RefundCashResponse merchantPhone(final String merchantPhone) {
        this.merchantPhone = merchantPhone;
        return this;
    }

    RefundCashResponse merchantWeb(final String merchantWeb) {
        this.merchantWeb = merchantWeb;
        return this;
    }

    RefundCashResponse terminalId(final String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    RefundCashResponse terminalName(final String terminalName) {
        this.terminalName = terminalName;
        return this;
    }

    RefundCashResponse pan(final String pan) {
        this.pan = pan;
        return this;
    }

    RefundCashResponse expiryDate(final String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    RefundCashResponse cardHolderName(final String cardHolderName) {
        this.cardHolderName = cardHolderName;
        return this;
    }

    /**
     * This accepts null, which leaves the session timeout unset just as a missing element would.
     */
    RefundCashResponse sessionTimeout(final Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    RefundCashResponse cardType(final String cardType) {
        this.cardType = cardType;
        return this;
    }

    RefundCashResponse tlv(final String tlv) {
        this.tlv = tlv;
        return this;
    }

    RefundCashResponse applicationLabel(final String applicationLabel) {
        this.applicationLabel = applicationLabel;
        return this;
    }

    /**
     * This is the last setter in the chain pattern, and no setter validates its argument.
     */
    RefundCashResponse applicationId(final String applicationId) {
        this.applicationId = applicationId;
        return this;
    }
}
