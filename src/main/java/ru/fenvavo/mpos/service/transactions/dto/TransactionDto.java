/*
 * Mutable holder for one card transaction's state, filled in stages. The caller sets type, amount,
 * currency and terminal settings, and CardTransactionConfigurationComponent reads them to build
 * the reader request. CardTransactionCardReaderCallbackHandler then writes card data, TLV, PIN
 * block, card method and verification type as reader callbacks arrive. Every field is volatile, so
 * a value written on a callback thread is visible to a thread that reads it afterwards, but a
 * group of related fields is not updated atomically. Getters and setters do no checks or
 * defaulting, and fields start at Java defaults (null, 0, false).
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;

public class TransactionDto extends DataTransferObject {
    //components
    private volatile TransactionType transactionType;
    /**
     * Primitive, so it is 0 rather than null until set. The configuration component sends it to
     * the reader as its decimal string, e.g. 15000 becomes "15000", and passes the currency
     * exponent separately.
     */
    private volatile long transactionAmount;
    private volatile TransactionMoneyInteractionType transactionMoneyInteractionType;

    //cardReader
    private volatile CardReader cardReader;
    private volatile String cardReaderNumber;
    private volatile String transactionCoordinates;

    //card
    private volatile String cardNumber;
    private volatile String cardExpiryDate;
    //cardholder name
    private volatile String cardHolderName;
    /**
     * Copied from the reader's card data each time onReceiveCardData runs. It is primitive, so it
     * reads false before any card is read.
     */
    private volatile boolean fallback;
    private volatile String encryptedTrack2Data;
    /**
     * The callback handler parses the reader's track length string into this field and stores 0
     * when the reader gives none. So null means no card data has arrived yet, and a non-numeric
     * string makes that parse throw NumberFormatException.
     */
    private volatile Integer trackLength;
    /**
     * Written twice: first from the initial card data, then overwritten with the TLV delivered at
     * online verification. Anything built from the dto after that point sees the later value.
     */
    private volatile String tlv;
    private volatile String keySerialNumber;
    /**
     * Must be set before reader configuration succeeds.
     * CardTransactionConfigurationComponent.onSuccess dereferences it for the three-digit code and
     * exponent with no null check.
     */
    private volatile Currency transactionCurrency;
    private volatile Integer transactionCurrencyCode;

    private volatile String login;
    private volatile String session;

    /**
     * Boxed, but the reversal-of-last branch of the callback handler unboxes it to int, so it must
     * be non-null by then. On that path it is copied to originalTransactionNumber and then
     * replaced by its value plus one.
     */
    private volatile Integer transactionNumber;
    /**
     * Also unboxed on the reversal path. It is copied into originalOperationalDayNumber and then
     * set back to the same value, so the reversal keeps the same operational day.
     */
    private volatile Integer operationalDayNumber;
    private volatile Integer lastSuccessfulTransactionNumber;

    /**
     * Set from the reader's PIN data when online verification is requested.
     */
    private volatile String pinBlock;
    /**
     * First written from the reader's card type when card data arrives. On a successful,
     * non-reversal host completion it is overwritten with the card entry type the host reports.
     * Both values feed TransactionVerificationTypeDetermination.
     */
    private volatile CardTransType cardMethod;
    private volatile String cardPaymentSystemType;
    /**
     * Derived rather than supplied by the caller: computed from cardMethod and a PIN-entered flag
     * at online verification, then again after host completion, and mirrored into TransactionData
     * each time. SIGN here, or a REFUND transaction type, makes a COMPLETE callback pass true as
     * the first flag to onUserInformationRequested.
     */
    private volatile VerificationType verificationType;
    private volatile String signature;

    private volatile String email;
    private volatile String phone;
    private volatile ConfigurationData configurationData;

    /**
     * Optional. When null, the configuration component sends its DEFAULT_COUNTRY_CODE instead; an
     * empty string is passed through unchanged.
     */
    private volatile String countryCode;
    /**
     * Optional in the same way: a null value is replaced by DEFAULT_TERMINAL_CAPABILITIES when the
     * read starts.
     */
    private volatile String terminalCapabilities;

    /**
     * Filled by the callback handler when the last transaction is reversed. For example, day 12
     * and transaction 7 become original day 12 and original transaction 7, and the current
     * transaction number becomes 8.
     */
    private volatile Integer originalTransactionNumber;
    private volatile Integer originalOperationalDayNumber;

    private volatile Integer mobileTerminalId;
    /**
     * Boxed Boolean, so it has three states. The getter returns null until the value is set, and
     * unboxing that null to boolean throws.
     */
    private volatile Boolean autoReversal;
    /**
     * Passed unchanged into the reader's TransactionComponents when the read starts. The RRN the
     * host returns on completion is stored in TransactionData, not here.
     */
    private volatile String rrn;

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public TransactionMoneyInteractionType getTransactionMoneyInteractionType() {
        return transactionMoneyInteractionType;
    }

    public void setTransactionMoneyInteractionType(TransactionMoneyInteractionType transactionMoneyInteractionType) {
        this.transactionMoneyInteractionType = transactionMoneyInteractionType;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    public void setCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    public String getCardReaderNumber() {
        return cardReaderNumber;
    }

    public void setCardReaderNumber(String cardReaderNumber) {
        this.cardReaderNumber = cardReaderNumber;
    }

    public String getTransactionCoordinates() {
        return transactionCoordinates;
    }

    public void setTransactionCoordinates(String transactionCoordinates) {
        this.transactionCoordinates = transactionCoordinates;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public String getEncryptedTrack2Data() {
        return encryptedTrack2Data;
    }

    public void setEncryptedTrack2Data(String encryptedTrack2Data) {
        this.encryptedTrack2Data = encryptedTrack2Data;
    }

    public Integer getTrackLength() {
        return trackLength;
    }

    public void setTrackLength(Integer trackLength) {
        this.trackLength = trackLength;
    }

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public void setKeySerialNumber(String keySerialNumber) {
        this.keySerialNumber = keySerialNumber;
    }

    public Currency getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(Currency transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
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

    public Integer getLastSuccessfulTransactionNumber() {
        return lastSuccessfulTransactionNumber;
    }

    public void setLastSuccessfulTransactionNumber(Integer lastSuccessfulTransactionNumber) {
        this.lastSuccessfulTransactionNumber = lastSuccessfulTransactionNumber;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public CardTransType getCardMethod() {
        return cardMethod;
    }

    public void setCardMethod(CardTransType cardMethod) {
        this.cardMethod = cardMethod;
    }

    public String getCardPaymentSystemType() {
        return cardPaymentSystemType;
    }

    public void setCardPaymentSystemType(String cardPaymentSystemType) {
        this.cardPaymentSystemType = cardPaymentSystemType;
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(VerificationType verificationType) {
        this.verificationType = verificationType;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ConfigurationData getConfigurationData() {
        return configurationData;
    }

    public void setConfigurationData(ConfigurationData configurationData) {
        this.configurationData = configurationData;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public Integer getOriginalTransactionNumber() {
        return originalTransactionNumber;
    }

    public void setOriginalTransactionNumber(Integer originalTransactionNumber) {
        this.originalTransactionNumber = originalTransactionNumber;
    }

    public Integer getOriginalOperationalDayNumber() {
        return originalOperationalDayNumber;
    }

    public void setOriginalOperationalDayNumber(Integer originalOperationalDayNumber) {
        this.originalOperationalDayNumber = originalOperationalDayNumber;
    }

    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }

    public void setMobileTerminalId(Integer mobileTerminalId) {
        this.mobileTerminalId = mobileTerminalId;
    }

    public Integer getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public void setTransactionCurrencyCode(Integer transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public Boolean getAutoReversal() {
        return autoReversal;
    }

    public void setAutoReversal(Boolean autoReversal) {
        this.autoReversal = autoReversal;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }
}
