/*
 * Accumulates one transaction's details in a mutable bean: card, terminal and firm data, receipt
 * data and numbering, filled through setters and read back through getters. No setter validates or
 * transforms its argument, and nothing enforces an order of calls. Any field never set stays null,
 * except transactionAmount, which is a primitive long and defaults to 0. References are kept as
 * given, so the Date passed in is the same object returned later.
 */
package ru.fenvavo.mpos.service.transactions.data;

import java.util.Date;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;

public class TransactionData {
    /**
     * Uses the card-reader library's TransactionType, not this package's ExtendedTransactionType,
     * so any conversion between the two is left to callers.
     */
    private TransactionType transactionType;
    /**
     * Primitive long: an unset amount reads as 0, which cannot be told apart from a real zero
     * amount.
     */
    private long transactionAmount;
    private Currency transactionCurrency;
    /**
     * Stored by reference, so mutating the Date after setTransactionDate, or after
     * getTransactionDate, changes the value held here.
     */
    private Date transactionDate;
    private String cardNumber;
    private String cardExpiryDate;
    /**
     * A plain string rather than CardPaymentSystemType, so any value is accepted, not only VISA or
     * MASTERCARD.
     */
    private String cardPaymentSystemType;
    private String cardHolderName;
    private String applicationId;
    private String applicationLabel;
    /**
     * rrn, authorizationCode and hostResultCode are kept as text exactly as supplied.
     */
    private String rrn;
    private String authorizationCode;
    private String hostResultCode;
    /**
     * Geolocation is a free-form string; no coordinate format is imposed.
     */
    private String transactionGeoLocation;
    /**
     * terminalId is a String, while mobileTerminalId below is a separate Integer; nothing here
     * links the two.
     */
    private String terminalId;
    private String terminalName;
    /**
     * The firm fields describe the seller side; firmInn's accessors sit apart from the others,
     * further down.
     */
    private String firmId;
    private String firmTitle;
    private String firmInn;
    private String firmLegalName;
    private String firmAddress;
    private String firmPhone;
    private String firmWeb;
    /**
     * Signature and verificationType are independent; nothing here requires one when the other is
     * set.
     */
    private String signature;
    private VerificationType verificationType;
    private String receiptNumber;
    /**
     * Has no default: until setMoneyInteractionType is called this is null, not UNKNOWN.
     */
    private TransactionMoneyInteractionType moneyInteractionType;

    /**
     * Boxed Integers, so null marks a number not yet assigned, unlike the long amount.
     */
    private Integer transactionNumber;
    private Integer operationalDayNumber;
    private Integer mobileTerminalId;

    /**
     * Receipt text stored as given, separate from receiptNumber.
     */
    private String terminalReceipt;

    /**
     * Setters only assign, so a repeated call simply replaces the earlier value.
     */
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Accepts any long, negatives included; no range is checked.
     */
    public void setTransactionAmount(long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionCurrency(Currency transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    /**
     * Takes a String, so a CardPaymentSystemType must be converted by the caller; for example,
     * VISA.name() gives "VISA".
     */
    public void setCardPaymentSystemType(String cardPaymentSystemType) {
        this.cardPaymentSystemType = cardPaymentSystemType;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setHostResultCode(String hostResultCode) {
        this.hostResultCode = hostResultCode;
    }

    public void setTransactionGeoLocation(String transactionGeoLocation) {
        this.transactionGeoLocation = transactionGeoLocation;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    public void setFirmTitle(String firmTitle) {
        this.firmTitle = firmTitle;
    }

    public void setFirmLegalName(String firmLegalName) {
        this.firmLegalName = firmLegalName;
    }

    public void setFirmAddress(String firmAddress) {
        this.firmAddress = firmAddress;
    }

    public void setFirmPhone(String firmPhone) {
        this.firmPhone = firmPhone;
    }

    public void setFirmWeb(String firmWeb) {
        this.firmWeb = firmWeb;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setVerificationType(VerificationType verificationType) {
        this.verificationType = verificationType;
    }

    /**
     * Getters return the stored values unchanged, including null for fields never set.
     */
    public TransactionType getTransactionType() {
        return transactionType;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public Currency getTransactionCurrency() {
        return transactionCurrency;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardPaymentSystemType() {
        return cardPaymentSystemType;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getRrn() {
        return rrn;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getTransactionGeoLocation() {
        return transactionGeoLocation;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getFirmId() {
        return firmId;
    }

    public String getFirmTitle() {
        return firmTitle;
    }

    public String getFirmLegalName() {
        return firmLegalName;
    }

    public String getFirmAddress() {
        return firmAddress;
    }

    public String getFirmPhone() {
        return firmPhone;
    }

    public String getFirmWeb() {
        return firmWeb;
    }

    public String getSignature() {
        return signature;
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    /**
     * From here on, each remaining field has its getter and setter side by side.
     */
    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public TransactionMoneyInteractionType getMoneyInteractionType() {
        return moneyInteractionType;
    }

    public void setMoneyInteractionType(TransactionMoneyInteractionType moneyInteractionType) {
        this.moneyInteractionType = moneyInteractionType;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public void setOperationalDayNumber(Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
    }

    /**
     * Boxed, so this returns null until setMobileTerminalId is called.
     */
    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }

    public void setMobileTerminalId(Integer mobileTerminalId) {
        this.mobileTerminalId = mobileTerminalId;
    }

    public String getFirmInn() {
        return firmInn;
    }

    public void setFirmInn(String firmInn) {
        this.firmInn = firmInn;
    }

    public String getTerminalReceipt() {
        return terminalReceipt;
    }

    public void setTerminalReceipt(String terminalReceipt) {
        this.terminalReceipt = terminalReceipt;
    }
}
