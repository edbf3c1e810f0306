/*
 * Holds a transaction response as an immutable value whose fields, nearly all strings, are
 * gathered by the nested Builder and copied into the private constructor when build() runs.
 * Callers chain Builder setters in any order and then call build(); a field never set stays null,
 * and calling a setter twice keeps the last value. Because the constructor copies each field,
 * changing the Builder after build() does not touch objects already built, and one Builder can
 * produce several instances.
 */
package ru.fenvavo.mpos.service.transactions.data;

public class TransactionResponseData {
    /**
     * Result and host result come as code/string pairs, kept as text with no parsing.
     */
    private final String resultCode;
    private final String resultString;
    private final String hostResultCode;
    private final String hostResultString;
    /**
     * Amount is a String here, unlike the Long in ObjectTransaction and the long in
     * TransactionData, so callers must parse it themselves.
     */
    private final String amount;
    /**
     * Server time and gmt are separate raw strings; nothing here combines them into a date.
     */
    private final String transactionServerTime;
    private final String transactionGeoLocation;
    private final String authCode;
    private final String rrn;
    private final String gmt;
    /**
     * Merchant block: id, name, merchantJName, address, phone and web, all optional text.
     */
    private final String merchantId;
    private final String merchantName;
    private final String merchantJName;
    private final String merchantAddress;
    private final String merchantPhone;
    private final String merchantWeb;
    /**
     * Terminal identity as returned, held in two strings.
     */
    private final String terminalId;
    private final String terminalName;
    /**
     * pan, expiryDate, cardHolderName and cardType are stored exactly as given, with no formatting
     * applied.
     */
    private final String pan;
    private final String expiryDate;
    private final String cardHolderName;
    /**
     * The only non-String field; boxed, so an unset timeout is null rather than 0.
     */
    private final Integer sessionTimeout;
    private final String cardType;
    /**
     * tlv is held as one opaque string; this class does not split it.
     */
    private final String tlv;
    private final String applicationLabel;
    private final String applicationId;

    /**
     * Copies each of the 26 Builder fields one by one; a field added to the Builder but not copied
     * here would be null on every built object.
     */
    private TransactionResponseData(TransactionResponseData.Builder builder) {
        this.resultCode = builder.resultCode;
        this.resultString = builder.resultString;
        this.hostResultCode = builder.hostResultCode;
        this.hostResultString = builder.hostResultString;
        this.amount = builder.amount;
        this.transactionServerTime = builder.transactionServerTime;
        this.transactionGeoLocation = builder.transactionGeoLocation;
        this.authCode = builder.authCode;
        this.rrn = builder.rrn;
        this.gmt = builder.gmt;
        this.merchantId = builder.merchantId;
        this.merchantName = builder.merchantName;
        this.merchantJName = builder.merchantJName;
        this.merchantAddress = builder.merchantAddress;
        this.merchantPhone = builder.merchantPhone;
        this.merchantWeb = builder.merchantWeb;
        this.terminalId = builder.terminalId;
        this.terminalName = builder.terminalName;
        this.pan = builder.pan;
        this.expiryDate = builder.expiryDate;
        this.cardHolderName = builder.cardHolderName;
        this.sessionTimeout = builder.sessionTimeout;
        this.cardType = builder.cardType;
        this.tlv = builder.tlv;
        this.applicationLabel = builder.applicationLabel;
        this.applicationId = builder.applicationId;
    }

    /**
     * Getters return the stored values, and no field has a setter, so a built object never
     * changes.
     */
    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultString() {
        return this.resultString;
    }

    public String getHostResultCode() {
        return this.hostResultCode;
    }

    public String getHostResultString() {
        return this.hostResultString;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getTransactionServerTime() {
        return this.transactionServerTime;
    }

    public String getTransactionGeoLocation() {
        return this.transactionGeoLocation;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getRrn() {
        return this.rrn;
    }

    public String getGmt() {
        return this.gmt;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getMerchantJName() {
        return this.merchantJName;
    }

    public String getMerchantAddress() {
        return this.merchantAddress;
    }

    public String getMerchantPhone() {
        return this.merchantPhone;
    }

    public String getMerchantWeb() {
        return this.merchantWeb;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getTerminalName() {
        return this.terminalName;
    }

    public String getPan() {
        return this.pan;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getCardHolderName() {
        return this.cardHolderName;
    }

    public Integer getSessionTimeout() {
        return this.sessionTimeout;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getTlv() {
        return this.tlv;
    }

    public String getApplicationLabel() {
        return this.applicationLabel;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    /**
     * Mutable collector for the response fields; each setter stores one value and returns the same
     * Builder so calls can chain.
     */
    public static class Builder {
        /**
         * Mirrors the outer fields one to one and starts with all of them null; there are no
         * defaults and no required fields.
         */
        private String resultCode;
        private String resultString;
        private String hostResultCode;
        private String hostResultString;
        private String amount;
        private String transactionServerTime;
        private String transactionGeoLocation;
        private String authCode;
        private String rrn;
        private String gmt;
        private String merchantId;
        private String merchantName;
        private String merchantJName;
        private String merchantAddress;
        private String merchantPhone;
        private String merchantWeb;
        private String terminalId;
        private String terminalName;
        private String pan;
        private String expiryDate;
        private String cardHolderName;
        private Integer sessionTimeout;
        private String cardType;
        private String tlv;
        private String applicationLabel;
        private String applicationId;

        /**
         * Empty constructor: every value must come from the chained setters.
         */
        public Builder() {
        }

        /**
         * Chaining example: new Builder().resultCode("0").resultString("OK").build() yields an
         * object whose other 24 getters return null.
         */
        public TransactionResponseData.Builder resultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public TransactionResponseData.Builder resultString(String resultString) {
            this.resultString = resultString;
            return this;
        }

        /**
         * Host result values are set separately from the local result pair, so a response can
         * carry one pair without the other.
         */
        public TransactionResponseData.Builder hostResultCode(String hostResultCode) {
            this.hostResultCode = hostResultCode;
            return this;
        }

        public TransactionResponseData.Builder hostResultString(String hostResultString) {
            this.hostResultString = hostResultString;
            return this;
        }

        /**
         * Takes the amount as text; for example, amount("100").amount("250") leaves "250", since
         * each call overwrites the last.
         */
        public TransactionResponseData.Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Server time is kept as raw text with no parsing or time-zone handling; gmt is set
         * separately below.
         */
        public TransactionResponseData.Builder transactionServerTime(String transactionServerTime) {
            this.transactionServerTime = transactionServerTime;
            return this;
        }

        public TransactionResponseData.Builder transactionGeoLocation(String transactionGeoLocation) {
            this.transactionGeoLocation = transactionGeoLocation;
            return this;
        }

        public TransactionResponseData.Builder authCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public TransactionResponseData.Builder rrn(String rrn) {
            this.rrn = rrn;
            return this;
        }

        public TransactionResponseData.Builder gmt(String gmt) {
            this.gmt = gmt;
            return this;
        }

        /**
         * The merchant setters follow the same overwrite-and-return pattern and accept null.
         */
        public TransactionResponseData.Builder merchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public TransactionResponseData.Builder merchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public TransactionResponseData.Builder merchantJName(String merchantJName) {
            this.merchantJName = merchantJName;
            return this;
        }

        public TransactionResponseData.Builder merchantAddress(String merchantAddress) {
            this.merchantAddress = merchantAddress;
            return this;
        }

        public TransactionResponseData.Builder merchantPhone(String merchantPhone) {
            this.merchantPhone = merchantPhone;
            return this;
        }

        public TransactionResponseData.Builder merchantWeb(String merchantWeb) {
            this.merchantWeb = merchantWeb;
            return this;
        }

        /**
         * Terminal setters store identity text as given; nothing ties terminalId to terminalName.
         */
        public TransactionResponseData.Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public TransactionResponseData.Builder terminalName(String terminalName) {
            this.terminalName = terminalName;
            return this;
        }

        public TransactionResponseData.Builder pan(String pan) {
            this.pan = pan;
            return this;
        }

        public TransactionResponseData.Builder expiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        /**
         * The card holder name is taken as is; null is allowed, as for every other field.
         */
        public TransactionResponseData.Builder cardHolderName(String cardHolderName) {
            this.cardHolderName = cardHolderName;
            return this;
        }

        /**
         * Boxed Integer, so sessionTimeout(null) is accepted and clears any earlier value.
         */
        public TransactionResponseData.Builder sessionTimeout(Integer sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        public TransactionResponseData.Builder cardType(String cardType) {
            this.cardType = cardType;
            return this;
        }

        /**
         * Stores the tlv string whole; no parsing happens at this point.
         */
        public TransactionResponseData.Builder tlv(String tlv) {
            this.tlv = tlv;
            return this;
        }

        public TransactionResponseData.Builder applicationLabel(String applicationLabel) {
            this.applicationLabel = applicationLabel;
            return this;
        }

        public TransactionResponseData.Builder applicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * Creates a new instance from the current values on each call, so two build() calls give
         * distinct objects with equal contents.
         */
        public TransactionResponseData build() {
            return new TransactionResponseData(this);
        }
    }
}
