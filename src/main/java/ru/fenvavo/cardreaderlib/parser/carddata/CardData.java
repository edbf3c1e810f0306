/*
 * Holds card details read from a reader as plain fields with getters and setters. Text fields
 * default to null, the type to UNKNOWN, the format to DEFAULT and pinEntered to false.
 * Reader-specific subclasses fill the fields by overriding createWithObject with their own decoded
 * data. addTlvInObject then attaches TLV text unless the card is a magnetic stripe card. That
 * check reads cardType, so createWithObject or setCardType must run before addTlvInObject for the
 * check to see the real type.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;

/**
 * Объект структуры данных никак не обрабатывает
 */
public class CardData {

    protected String cardNumber = null;
    protected String last4DigitsCardNumber = null;
    protected String cardHolder = null;
    protected String cardExpireDate = null;
    protected String ksn = null;
    protected String encryptData = null;
    /**
     * Holds a length as decimal text rather than a number; the subclasses set it to the character
     * count of encryptData, so 40 characters give "40".
     */
    protected String trackLen = null;
    protected String tlv = null;
    protected String applicationID = null;
    protected String applicationLabel = null;
    protected String terninalID = null;
    protected String pinData = null;
    protected String authData = null;
    protected String checkNumber = null;

    protected CardTransType cardType = CardTransType.UNKNOWN;
    protected CardFormatType cardFormat = CardFormatType.DEFAULT;
    /**
     * Three-state flag that stays null until setFallback is called; the constructor does not
     * reassign it.
     */
    protected Boolean fallback = null;
    /**
     * Boxed flag that starts false; the Roam subclass switches it to true when it sees a PIN block
     * or a CVM result of "0900".
     */
    protected Boolean pinEntered = false;

    /**
     * Re-applies the field initializer values, so every instance starts from the same defaults;
     * fallback is left alone and keeps null from its initializer.
     */
    public CardData() {
        cardNumber = null;
        last4DigitsCardNumber = null;
        cardHolder = null;
        cardExpireDate = null;
        ksn = null;
        encryptData = null;
        trackLen = null;
        tlv = null;
        applicationID = null;
        applicationLabel = null;
        terninalID = null;
        pinData = null;
        authData = null;
        checkNumber = null;
        cardType = CardTransType.UNKNOWN;
        cardFormat = CardFormatType.DEFAULT;
        pinEntered = false;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getLast4DigitsCardNumber() {
        return last4DigitsCardNumber;
    }

    public void setLast4DigitsCardNumber(String last4DigitsCardNumber) {
        this.last4DigitsCardNumber = last4DigitsCardNumber;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getCardExpireDate() {
        return cardExpireDate;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public String getTrackLen() {
        return trackLen;
    }

    public void setTrackLen(String trackLen) {
        this.trackLen = trackLen;
    }

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public String getTerninalID() {
        return terninalID;
    }

    public void setTerninalID(String terninalID) {
        this.terninalID = terninalID;
    }

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public CardTransType getCardType() {
        return cardType;
    }

    public void setCardType(CardTransType cardType) {
        this.cardType = cardType;
    }

    public CardFormatType getCardFormat() {
        return cardFormat;
    }

    public void setCardFormat(CardFormatType cardFormat) {
        this.cardFormat = cardFormat;
    }

    public Boolean getFallback() {
        return fallback;
    }

    public void setFallback(Boolean fallback) {
        this.fallback = fallback;
    }

    public Boolean getPinEntered() {
        return pinEntered;
    }

    public void setPinEntered(Boolean pinEntered) {
        this.pinEntered = pinEntered;
    }

    /**
     * Does nothing here; subclasses override it to cast obj to their reader's decoded type and
     * copy non-empty entries into the fields.
     */
    public void createWithObject(Object obj) {

    }

    /**
     * Stores strTlv only when cardType is not MAGNETIC_STRIPE; for a magnetic stripe card the call
     * is ignored and tlv keeps its old value. With the default UNKNOWN type the text is stored,
     * and a null argument clears tlv.
     */
    public void addTlvInObject(String strTlv) {
        if (cardType != CardTransType.MAGNETIC_STRIPE)
            this.tlv = strTlv;
    }
}
