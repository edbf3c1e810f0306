/*
 * Maps the XML element named Reversal onto a flat object whose fields are all optional. Simple XML
 * leaves a field null when its element is missing and, because strict is false, skips any element
 * that has no matching field. Values are kept as the raw text the server sent; only SessionTimeout
 * is converted, into an Integer. Public getters expose each field. The chained setters are
 * package-private and return the same instance, so code in this package can build a response by
 * hand without parsing XML.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Обертка для ответа сервера
 */

@Root(name = "Reversal", strict = false)
public class ReversalResponse extends BaseResponse{
    /**
     * The host result code and text are independent optional elements, so either may be null while
     * the other is set, and callers have to check before comparing them.
     */
    @Element(name = "HostResultCode", required = false)
    private String hostResultCode;

    @Element(name = "HostResultStr", required = false)
    private String hostResultString;

    /**
     * The amount from RevAmount is kept as text, with no parsing or currency handling here, so a
     * value such as 150.00 reaches getAmount unchanged.
     */
    @Element(name = "RevAmount", required = false)
    private String amount;

    /**
     * The server time and geolocation of the transaction are stored verbatim; no date or
     * coordinate parsing happens in this class.
     */
    @Element(name = "TransServerTime", required = false)
    private String transactionServerTime;

    @Element(name = "TransGeoLocation" , required = false)
    private String transactionGeoLocation;

    @Element(name = "AuthCode", required = false)
    private String authCode;

    /**
     * The GMT text is stored apart from TransServerTime, and nothing here combines the two.
     */
    @Element(name = "GMT", required = false)
    private String gmt;

    /**
     * Each merchant field from MerchantID through MerchantWeb is read from its own element, so any
     * subset of them may be present in one response.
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

    /**
     * The terminal identifier and name are separate optional strings with no link checked between
     * them.
     */
    @Element(name = "TerminalID", required = false)
    private String terminalId;

    @Element(name = "TerminalName", required = false)
    private String terminalName;

    /**
     * The card fields PAN, ExpDate and CardHolderName are stored exactly as received; this class
     * applies no masking or format check to them.
     */
    @Element(name = "PAN", required = false)
    private String pan;

    @Element(name = "ExpDate", required = false)
    private String expiryDate;

    @Element(name = "CardHolderName", required = false)
    private String cardHolderName;

    /**
     * This is the only numeric field. An absent element leaves null rather than zero, so unboxing
     * the getter result into an int needs a null check first.
     */
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;

    @Element(name = "TypeCard", required = false)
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

    /**
     * Returns the boxed value, which is null when the server omitted SessionTimeout.
     */
    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public String getCardType() {
        return cardType;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The chained setters start here. Each assigns one field and returns this, so new
     * ReversalResponse().amount("10").gmt("3") sets two fields in one expression.
     */
    ReversalResponse amount(String amount) {
        this.amount = amount;
        return this;
    }

    ReversalResponse hostResultCode(String hostResultCode) {
        this.hostResultCode = hostResultCode;
        return this;
    }

    ReversalResponse transactionServerTime(String transactionServerTime) {
        this.transactionServerTime = transactionServerTime;
        return this;
    }

    ReversalResponse transactionGeoLocation(String transactionGeoLocation) {
        this.transactionGeoLocation = transactionGeoLocation;
        return this;
    }

    ReversalResponse authCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    ReversalResponse hostResultString(String hostResultString) {
        this.hostResultString = hostResultString;
        return this;
    }

    ReversalResponse gmt(String gmt) {
        this.gmt = gmt;
        return this;
    }

    ReversalResponse merchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    ReversalResponse merchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    ReversalResponse merchantJName(String merchantJName) {
        this.merchantJName = merchantJName;
        return this;
    }

    ReversalResponse merchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
        return this;
    }

    ReversalResponse merchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
        return this;
    }

    ReversalResponse merchantWeb(String merchantWeb) {
        this.merchantWeb = merchantWeb;
        return this;
    }

    ReversalResponse terminalId(String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    ReversalResponse terminalName(String terminalName) {
        this.terminalName = terminalName;
        return this;
    }

    ReversalResponse pan(String pan) {
        this.pan = pan;
        return this;
    }

    ReversalResponse expiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    ReversalResponse cardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
        return this;
    }

    /**
     * Accepts null, which makes the response look as if SessionTimeout had been absent.
     */
    ReversalResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    ReversalResponse cardType(String cardType) {
        this.cardType = cardType;
        return this;
    }
}
