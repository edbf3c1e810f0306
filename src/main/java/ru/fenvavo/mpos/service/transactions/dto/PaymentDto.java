/*
 * Carries the data of one card payment request as a read-only value: login and session strings,
 * transaction and operational day counters, the amount and currency, values read from the card
 * reader (track data, PAN, expiry, PIN block, TLV string, key serial number), and the phone's
 * coordinates, time and time zone. Callers fill a PaymentDto.Builder through chained setters and
 * call build(), which hands the builder to the private constructor; that constructor is the only
 * way to create an instance. After build() the instance exposes only getters, while the builder
 * stays usable and may be changed and built again.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

/**
 * Every field is final and assigned once in the constructor; object-typed fields are null, and
 * transactionAmount is 0, when the matching builder setter was never called.
 */
public class PaymentDto extends DataTransferObject {
    private final String login;
    private final String session;
    private final Integer transactionNumber;
    private final Integer operationalDayNumber;
    private final Integer lastSuccessfulTransactionNumber;
    /**
     * Primitive long, so an amount never set on the builder reads as 0 and cannot be told apart
     * from an explicit zero, while the boxed fields around it read as null instead.
     */
    private final long transactionAmount;
    /**
     * Boxed Boolean with three states: true, false, or null when not set; using a null result
     * directly as a boolean condition throws NullPointerException.
     */
    private final Boolean fallbackOperation;
    private final Integer currencyCode;
    private final String trackData;
    private final Integer trackLength;
    private final String cardHolderName;
    private final String tlv;
    private final String keySerialNumber;
    private final String pan;
    private final String expiryDate;
    private final String pinBlock;
    private final String cardReaderNumber;
    private final String transactionCoordinates;
    private final String transactionPhoneTime;
    private final String gmt;
    private final String cardMethod;
    /**
     * Uses the same PaymentType type that PaymentRegisterDto carries; null when the builder's
     * paymentType setter was not called.
     */
    private final PaymentType paymentType;

    /**
     * Copies the builder's values field by field at this moment, so setter calls made on the
     * builder after build() do not reach this instance.
     */
    private PaymentDto(Builder builder) {
        login = builder.login;
        session = builder.session;
        transactionNumber = builder.transactionNumber;
        operationalDayNumber = builder.operationalDayNumber;
        lastSuccessfulTransactionNumber = builder.lastSuccessfulTransactionNumber;
        transactionAmount = builder.transactionAmount;
        fallbackOperation = builder.fallbackOperation;
        currencyCode = builder.currencyCode;
        trackData = builder.trackData;
        trackLength = builder.trackLength;
        cardHolderName = builder.cardHolderName;
        tlv = builder.tlv;
        keySerialNumber = builder.keySerialNumber;
        pan = builder.pan;
        expiryDate = builder.expiryDate;
        pinBlock = builder.pinBlock;
        cardReaderNumber = builder.cardReaderNumber;
        transactionCoordinates = builder.transactionCoordinates;
        transactionPhoneTime = builder.transactionPhoneTime;
        gmt = builder.gmt;
        cardMethod = builder.cardMethod;
        paymentType = builder.paymentType;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    /**
     * Returns null when the builder never received a transaction number, so assigning the result
     * to an int throws NullPointerException; the same holds for the other Integer getters.
     */
    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getLastSuccessfulTransactionNumber() {
        return lastSuccessfulTransactionNumber;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public Boolean getFallbackOperation() {
        return fallbackOperation;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public String getTrackData() {
        return trackData;
    }

    public Integer getTrackLength() {
        return trackLength;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getTlv() {
        return tlv;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public String getPan() {
        return pan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public String getCardReaderNumber() {
        return cardReaderNumber;
    }

    public String getTransactionCoordinates() {
        return transactionCoordinates;
    }

    public String getTransactionPhoneTime() {
        return transactionPhoneTime;
    }

    public String getGmt() {
        return gmt;
    }

    public String getCardMethod() {
        return cardMethod;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * Mutable collector of payment values with no validation and no synchronization; fields start
     * as null, or 0 for the amount, until their setters are called.
     */
    public static class Builder {
        private String login;
        private String session;
        private Integer transactionNumber;
        private Integer operationalDayNumber;
        private Integer lastSuccessfulTransactionNumber;
        private long transactionAmount;
        private Boolean fallbackOperation;
        private Integer currencyCode;
        private String trackData;
        private Integer trackLength;
        private String cardHolderName;
        private String keySerialNumber;
        private String pan;
        private String expiryDate;
        private String pinBlock;
        private String tlv;
        private String cardReaderNumber;
        private String firmwareVersion;
        private String transactionCoordinates;
        private String transactionPhoneTime;
        private String gmt;
        private String cardMethod;
        private PaymentType paymentType;

        /**
         * Setters follow one pattern: assign and return this, so calls chain as new
         * Builder().login(a).session(b).build(); the order of calls does not matter, and the last
         * call for a field wins.
         */
        public Builder login(String login) {
            this.login = login;
            return this;
        }

        public Builder session(String session) {
            this.session = session;
            return this;
        }

        public Builder transactionNumber(Integer transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public Builder operationalDayNumber(Integer operationalDayNumber) {
            this.operationalDayNumber = operationalDayNumber;
            return this;
        }

        public Builder lastSuccessfulTransactionNumber(Integer lastSuccessfulTransactionNumber) {
            this.lastSuccessfulTransactionNumber = lastSuccessfulTransactionNumber;
            return this;
        }

        /**
         * Accepts any long, including zero or negative values; nothing in the builder or the
         * constructor checks the range.
         */
        public Builder transactionAmount(long transactionAmount) {
            this.transactionAmount = transactionAmount;
            return this;
        }

        public Builder fallbackOperation(Boolean fallbackOperation) {
            this.fallbackOperation = fallbackOperation;
            return this;
        }

        public Builder currencyCode(Integer currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder trackData(String trackData) {
            this.trackData = trackData;
            return this;
        }

        public Builder trackLength(Integer trackLength) {
            this.trackLength = trackLength;
            return this;
        }

        public Builder cardHolderName(String cardHolderName) {
            this.cardHolderName = cardHolderName;
            return this;
        }

        public Builder tlv(String tlv) {
            this.tlv = tlv;
            return this;
        }

        public Builder keySerialNumber(String keySerialNumber) {
            this.keySerialNumber = keySerialNumber;
            return this;
        }

        public Builder pan(String pan) {
            this.pan = pan;
            return this;
        }

        public Builder expiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        public Builder pinBlock(String pinBlock) {
            this.pinBlock = pinBlock;
            return this;
        }

        public Builder cardReaderNumber(String cardReaderNumber) {
            this.cardReaderNumber = cardReaderNumber;
            return this;
        }

        public Builder firmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
            return this;
        }

        public Builder transactionCoordinates(String transactionCoordinates) {
            this.transactionCoordinates = transactionCoordinates;
            return this;
        }

        public Builder transactionPhoneTime(String transactionPhoneTime) {
            this.transactionPhoneTime = transactionPhoneTime;
            return this;
        }

        public Builder gmt(String gmt) {
            this.gmt = gmt;
            return this;
        }

        public Builder cardMethod(String cardMethod) {
            this.cardMethod = cardMethod;
            return this;
        }

        public Builder paymentType(PaymentType paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        /**
         * Creates a new PaymentDto from the current builder state on each call, so one builder can
         * produce several instances; for example, two calls with only transactionAmount changed
         * between them give two objects that differ only in amount.
         */
        public PaymentDto build() {
            return new PaymentDto(this);
        }
    }
}
