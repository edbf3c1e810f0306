/*
 * Builds the transaction-mode initialisation message as a string. The Builder requires only the
 * terminal serial number and fills every other field from constants. Fluent setters can override a
 * subset of them, and build() copies the values into an immutable instance. toString() writes a
 * header of ten values back to back. That header includes either a combined merchant
 * name-and-location or the separate name and location, and it is followed by nine FS-separated
 * fields. The message code is always the initialisation type and the sequence number is always 1.
 */
package ru.fenvavo.util.spirelib.api.dto;

import static ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode.FS;

import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class EnterTransactionModeData {

    // mandatory
    private final SpireMessageType messageType;
    private final int sequenceNumber;
    /**
     * In the output the serial number comes before the terminal type, even though the fields are
     * declared in the opposite order.
     */
    private final String terminalType;
    private final String terminalSerialNumber;
    private final String terminalCountryCode;
    private final String terminalCapabilities;
    private final String terminalAdditionalCapabilities;
    private final String terminalCurrencyCode;
    private final String terminalCurrencyExponent;
    private final String merchantCategoryCode;
    private final String merchantName;
    private final String merchantLocation;
    /**
     * When not null, this value replaces the merchant name and location in the output.
     */
    private final String merchantNameLocation;
    /**
     * An int with no builder setter, so it stays at the default 0 and is written as "0".
     */
    private final int transactionCategoryCode;
    /**
     * The three timeouts and the operator PIN have no builder setters, so they always carry their
     * default strings.
     */
    private final String timeOut1;
    private final String timeOut2;
    private final String timeOut3;
    private final String operatorPin;
    private final String merchantLanguage;
    private final String encryptedDataKey;
    private final String encryptedMacKey;
    private final String encryptedPinKey;

    /**
     * Copies the builder field by field. The instance keeps no reference to the builder, so later
     * builder changes do not leak into it.
     */
    private EnterTransactionModeData(Builder builder) {
        this.messageType = builder.messageType;
        this.sequenceNumber = builder.sequenceNumber;
        this.terminalType = builder.terminalType;
        this.terminalSerialNumber = builder.terminalSerialNumber;
        this.terminalCountryCode = builder.terminalCountryCode;
        this.terminalCapabilities = builder.terminalCapabilities;
        this.terminalAdditionalCapabilities = builder.terminalAdditionalCapabilities;
        this.terminalCurrencyCode = builder.terminalCurrencyCode;
        this.terminalCurrencyExponent = builder.terminalCurrencyExponent;
        this.merchantCategoryCode = builder.merchantCategoryCode;
        this.merchantName = builder.merchantName;
        this.merchantLocation = builder.merchantLocation;
        this.merchantNameLocation = builder.merchantNameLocation;
        this.transactionCategoryCode = builder.transactionCategoryCode;
        this.timeOut1 = builder.timeOut1;
        this.timeOut2 = builder.timeOut2;
        this.timeOut3 = builder.timeOut3;
        this.operatorPin = builder.operatorPin;
        this.merchantLanguage = builder.merchantLanguage;
        this.encryptedDataKey = builder.encryptedDataKey;
        this.encryptedMacKey = builder.encryptedMacKey;
        this.encryptedPinKey = builder.encryptedPinKey;
    }

    @Override
    public String toString() {
        // The first ten values, from the message code up to the merchant data, are concatenated
        // with no separators. Every later field is preceded by FS. With the defaults, the five
        // trailing empty strings produce runs of FS with nothing between them, apart from the
        // "0000" operator PIN.
        return messageType.getCode() +
                sequenceNumber +
                terminalSerialNumber +
                terminalType +
                terminalCountryCode +
                terminalCapabilities +
                terminalAdditionalCapabilities +
                terminalCurrencyCode +
                terminalCurrencyExponent +
                merchantCategoryCode +
                (merchantNameLocation != null ? merchantNameLocation : (merchantName + merchantLocation)) +
                FS.getCharCode() +
                transactionCategoryCode +
                FS.getCharCode() +
                timeOut1 +
                FS.getCharCode() +
                timeOut2 +
                FS.getCharCode() +
                timeOut3 +
                FS.getCharCode() +
                operatorPin +
                FS.getCharCode() +
                merchantLanguage +
                FS.getCharCode() +
                encryptedDataKey +
                FS.getCharCode() +
                encryptedMacKey +
                FS.getCharCode() +
                encryptedPinKey;
    }

    /**
     * The Builder fixes the message type and sequence number and requires the serial number.
     * Everything else gets a default that the setters below may replace. There is no setter for
     * the category code, the timeouts or the operator PIN.
     */
    public static final class Builder {
        // constants
        private static final String DEFAULT_TERMINAL_TYPE = "22";
        private static final String DEFAULT_TERMINAL_COUNTRY_CODE = "643";
        private static final String DEFAULT_TERMINAL_CAPABILITIES = "E0C0F8";
        private static final String DEFAULT_TERMINAL_ADDITIONAL_CAPABILITIES = "6000A0A001";
        private static final String DEFAULT_TERMINAL_CURRENCY_CODE = "643";
        private static final String DEFAULT_TERMINAL_CURRENCY_EXPONENT = "2";
        private static final String DEFAULT_MERCHANT_CATEGORY_CODE = "0000";
        private static final String DEFAULT_MERCHANT_NAME = "";
        private static final String DEFAULT_MERCHANT_LOCATION = "";
        private static final int DEFAULT_TRANSACTION_CATEGORY_CODE = 0;
        private static final String DEFAULT_TIMEOUT_1 = "0";
        private static final String DEFAULT_TIMEOUT_2 = "0";
        private static final String DEFAULT_TIMEOUT_3 = "0";
        private static final String DEFAULT_OPERATOR_PIN = "0000";
        private static final String DEFAULT_MERCHANT_LANGUAGE = "";
        private static final String DEFAULT_ENCRYPTED_DATA_KEY = "";
        private static final String DEFAULT_ENCRYPTED_MAC_KEY = "";
        private static final String DEFAULT_ENCRYPTED_PIN_KEY = "";

        // mandatory
        private final SpireMessageType messageType = SpireMessageType.TRANSACTION_MODE_INITIALISATION;
        private final int sequenceNumber = 1;
        private String terminalType;
        /**
         * Final and set only through the constructor. A null serial number would be printed as the
         * text "null" by string concatenation.
         */
        private final String terminalSerialNumber;
        private String terminalCountryCode;
        private String terminalCapabilities;
        private String terminalAdditionalCapabilities;
        private String terminalCurrencyCode;
        private String terminalCurrencyExponent;
        private String merchantCategoryCode;
        private String merchantName;
        private String merchantLocation;
        private String merchantNameLocation;
        private int transactionCategoryCode;
        private String timeOut1;
        private String timeOut2;
        private String timeOut3;
        private String operatorPin;
        private String merchantLanguage;
        private String encryptedDataKey;
        private String encryptedMacKey;
        private String encryptedPinKey;

        /**
         * Sets merchantNameLocation to null so that toString takes the separate name-and-location
         * path unless merchantNameAndLocation is called.
         */
        public Builder(String terminalSerialNumber) {
            this.terminalType = DEFAULT_TERMINAL_TYPE;
            this.terminalSerialNumber = terminalSerialNumber;
            this.terminalCountryCode = DEFAULT_TERMINAL_COUNTRY_CODE;
            this.terminalCapabilities = DEFAULT_TERMINAL_CAPABILITIES;
            this.terminalAdditionalCapabilities = DEFAULT_TERMINAL_ADDITIONAL_CAPABILITIES;
            this.terminalCurrencyCode = DEFAULT_TERMINAL_CURRENCY_CODE;
            this.terminalCurrencyExponent = DEFAULT_TERMINAL_CURRENCY_EXPONENT;
            this.merchantCategoryCode = DEFAULT_MERCHANT_CATEGORY_CODE;
            this.merchantName = DEFAULT_MERCHANT_NAME;
            this.merchantLocation = DEFAULT_MERCHANT_LOCATION;
            // Null here means "not set". It is the only field whose default is null rather than a
            // constant.
            this.merchantNameLocation = null;
            this.transactionCategoryCode = DEFAULT_TRANSACTION_CATEGORY_CODE;
            this.timeOut1 = DEFAULT_TIMEOUT_1;
            this.timeOut2 = DEFAULT_TIMEOUT_2;
            this.timeOut3 = DEFAULT_TIMEOUT_3;
            this.operatorPin = DEFAULT_OPERATOR_PIN;
            this.merchantLanguage = DEFAULT_MERCHANT_LANGUAGE;
            this.encryptedDataKey = DEFAULT_ENCRYPTED_DATA_KEY;
            this.encryptedMacKey = DEFAULT_ENCRYPTED_MAC_KEY;
            this.encryptedPinKey = DEFAULT_ENCRYPTED_PIN_KEY;
        }

        public Builder terminalType(String terminalType) {
            this.terminalType = terminalType;
            return this;
        }

        public Builder terminalCountryCode(String terminalCountryCode) {
            this.terminalCountryCode = terminalCountryCode;
            return this;
        }

        public Builder terminalCapabilities(String terminalCapabilities) {
            this.terminalCapabilities = terminalCapabilities;
            return this;
        }

        public Builder terminalAdditionalCapabilities(String terminalAdditionalCapabilities) {
            this.terminalAdditionalCapabilities = terminalAdditionalCapabilities;
            return this;
        }

        public Builder terminalCurrencyCode(String terminalCurrencyCode) {
            this.terminalCurrencyCode = terminalCurrencyCode;
            return this;
        }

        public Builder terminalCurrencyExponent(String terminalCurrencyExponent) {
            this.terminalCurrencyExponent = terminalCurrencyExponent;
            return this;
        }

        public Builder merchantCategoryCode(String merchantCategoryCode) {
            this.merchantCategoryCode = merchantCategoryCode;
            return this;
        }

        /**
         * Only used when no combined name-and-location value has been set.
         */
        public Builder merchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        /**
         * Like merchantName, this is ignored once merchantNameAndLocation holds a non-null value.
         */
        public Builder merchantLocation(String merchantLocation) {
            this.merchantLocation = merchantLocation;
            return this;
        }

        /**
         * Takes precedence over merchantName and merchantLocation. Passing null restores the
         * separate name-and-location path.
         */
        public Builder merchantNameAndLocation(String merchantNameLocation) {
            this.merchantNameLocation = merchantNameLocation;
            return this;
        }

        public Builder merchantLanguage(String merchantLanguage) {
            this.merchantLanguage = merchantLanguage;
            return this;
        }

        /**
         * The three encrypted key values are appended as given, each after its own FS, with no
         * encoding or length checks in this class.
         */
        public Builder encryptedDataKey(String encryptedDataKey) {
            this.encryptedDataKey = encryptedDataKey;
            return this;
        }

        public Builder encryptedMacKey(String encryptedMacKey) {
            this.encryptedMacKey = encryptedMacKey;
            return this;
        }

        public Builder encryptedPinKey(String encryptedPinKey) {
            this.encryptedPinKey = encryptedPinKey;
            return this;
        }

        /**
         * Each call returns a new instance from the current builder state, so the builder can be
         * changed and built again.
         */
        public EnterTransactionModeData build() {
            return new EnterTransactionModeData(this);
        }
    }
}
