/*
 * Carries the inputs of a card refund request as an immutable value. A caller sets values one at a
 * time on the nested Builder, and build() passes the Builder to the private constructor, which
 * copies its 22 values into final fields read back through getters. The refund is tied to an
 * earlier payment by the original transaction and operational day numbers, held next to the
 * current ones and the last successful transaction number. Card data has fields in several forms
 * (track data with its length, TLV, PAN with expiry date, key serial number, pin block), and
 * nothing here checks which of them are set.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

/**
 * Dto запроса возврата по карте.
 *
 * @see Builder
 */
public class CardRefundDto extends DataTransferObject {

    /** Логин пользователя */
    private final String login;
    /** ключ сессии */
    private final String session;
    /** номер транзакции */
    private final Integer transactionNumber;
    /** номер операционного дня */
    private final Integer operationalDayNumber;
    /** номер оригинальной транзакции */
    private final Integer originalTransactionNumber;
    /** номер операционного дня оригинальной транзакции */
    private final Integer originalOperationalDayNumber;
    /** номер последней успешно выполненной транзакции */
    private final Integer lastSuccessfulTransactionNumber;
    /** сумма транзакции */
    private final long transactionAmount;
    /** код валюты */
    private final Integer currencyCode;
    /** треки */
    private final String trackData;
    /** длина trackData */
    private final Integer trackLength;
    /** TLV */
    private final String tlv;
    /** номер ключа */
    private final String keySerialNumber;
    /** PAN*/
    private final String pan;
    /** expiry date */
    private final String expiryDate;
    /** pin block */
    private final String pinBlock;
    /** номер устройства чтения карт */
    private final String cardReaderNumber;
    /** координаты, в которых произошла транзакция */
    private final String transactionCoordinates;
    /** время смартфона в момент исполнения транзакции */
    private final String transactionPhoneTime;
    /** ID мобильного аппарата */
    private final Integer mobileTerminalId;

    /**
     * Card method as a free-form string. Nothing here limits its values, so whatever the Builder
     * received, null included, is kept unchanged.
     */
    private final String cardMethod;

    /**
     * Payment type of the refund, an enum from the request collectors package. It stays null if
     * the Builder's paymentType() is never called.
     */
    private final PaymentType paymentType;

    /**
     * Private, so build() is the only way to create an instance. It copies the Builder's values at
     * the moment of the call, so later setter calls on the same Builder do not change this object,
     * though they affect any further build().
     */
    private CardRefundDto(final Builder builder) {
        login = builder.login;
        session = builder.session;
        transactionNumber = builder.transactionNumber;
        operationalDayNumber = builder.operationalDayNumber;
        originalTransactionNumber = builder.originalTransactionNumber;
        originalOperationalDayNumber = builder.originalOperationalDayNumber;
        lastSuccessfulTransactionNumber = builder.lastSuccessfulTransactionNumber;
        // The amount is a primitive long, unlike the Integer numbers around it, so it is never
        // null. A Builder whose transactionAmount() was never called yields 0.
        transactionAmount = builder.transactionAmount;
        currencyCode = builder.currencyCode;
        trackData = builder.trackData;
        // The track length is stored as given, not computed from trackData, so the caller keeps
        // the two consistent and nothing here compares them.
        trackLength = builder.trackLength;
        tlv = builder.tlv;
        keySerialNumber = builder.keySerialNumber;
        pan = builder.pan;
        expiryDate = builder.expiryDate;
        pinBlock = builder.pinBlock;
        cardReaderNumber = builder.cardReaderNumber;
        transactionCoordinates = builder.transactionCoordinates;
        transactionPhoneTime = builder.transactionPhoneTime;
        mobileTerminalId = builder.mobileTerminalId;
        cardMethod = builder.cardMethod;
        paymentType = builder.paymentType;
    }

    /**
     * Getters return the values exactly as the Builder received them, and every object-typed one
     * may be null.
     */
    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getOriginalTransactionNumber() {
        return originalTransactionNumber;
    }

    public Integer getOriginalOperationalDayNumber() {
        return originalOperationalDayNumber;
    }

    public Integer getLastSuccessfulTransactionNumber() {
        return lastSuccessfulTransactionNumber;
    }

    public long getTransactionAmount() {
        return transactionAmount;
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

    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }

    public String getCardMethod() {
        return cardMethod;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * Mutable, unsynchronized collector of refund fields. Each setter stores its argument and
     * returns the same Builder so calls can be chained, and a setter called twice keeps the last
     * value. Fields never set stay null, except transactionAmount, which stays 0. Example: new
     * Builder().login("u").transactionAmount(500).build() gives an instance whose
     * getTransactionAmount() is 500 and whose getPan() is null.
     */
    public static class Builder {
        private String login;
        private String session;
        private Integer transactionNumber;
        private Integer operationalDayNumber;
        private Integer originalTransactionNumber;
        private Integer originalOperationalDayNumber;
        private Integer lastSuccessfulTransactionNumber;
        /**
         * Primitive, so the default is 0 rather than null.
         */
        private long transactionAmount;
        private Integer currencyCode;
        private String trackData;
        private Integer trackLength;
        private String tlv;
        private String keySerialNumber;
        private String pan;
        private String expiryDate;
        private String pinBlock;
        private String cardReaderNumber;
        private String transactionCoordinates;
        private String transactionPhoneTime;
        private Integer mobileTerminalId;
        private String cardMethod;
        private PaymentType paymentType;

        public Builder login(final String login) {
            this.login = login;
            return this;
        }

        public Builder session(final String session) {
            this.session = session;
            return this;
        }

        public Builder transactionNumber(final Integer transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public Builder operationalDayNumber(final Integer operationalDayNumber) {
            this.operationalDayNumber = operationalDayNumber;
            return this;
        }

        public Builder originalTransactionNumber(final Integer originalTransactionNumber) {
            this.originalTransactionNumber = originalTransactionNumber;
            return this;
        }

        public Builder originalOperationalDayNumber(final Integer originalOperationalDayNumber) {
            this.originalOperationalDayNumber = originalOperationalDayNumber;
            return this;
        }

        public Builder lastSuccessfulTransactionNumber(final Integer lastSuccessfulTransactionNumber) {
            this.lastSuccessfulTransactionNumber = lastSuccessfulTransactionNumber;
            return this;
        }

        /**
         * Takes a primitive long, so passing a null Long fails with a NullPointerException when it
         * is unboxed at the call site.
         */
        public Builder transactionAmount(final long transactionAmount) {
            this.transactionAmount = transactionAmount;
            return this;
        }

        public Builder currencyCode(final Integer currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder trackData(final String trackData) {
            this.trackData = trackData;
            return this;
        }

        public Builder trackLength(final Integer trackLength) {
            this.trackLength = trackLength;
            return this;
        }

        public Builder tlv(final String tlv) {
            this.tlv = tlv;
            return this;
        }

        public Builder keySerialNumber(final String keySerialNumber) {
            this.keySerialNumber = keySerialNumber;
            return this;
        }

        public Builder pan(final String pan) {
            this.pan = pan;
            return this;
        }

        public Builder expiryDate(final String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        public Builder pinBlock(final String pinBlock) {
            this.pinBlock = pinBlock;
            return this;
        }

        public Builder cardReaderNumber(final String cardReaderNumber) {
            this.cardReaderNumber = cardReaderNumber;
            return this;
        }

        public Builder transactionCoordinates(final String transactionCoordinates) {
            this.transactionCoordinates = transactionCoordinates;
            return this;
        }

        public Builder transactionPhoneTime(final String transactionPhoneTime) {
            this.transactionPhoneTime = transactionPhoneTime;
            return this;
        }

        public Builder mobileTerminalId(final Integer mobileTerminalId) {
            this.mobileTerminalId = mobileTerminalId;
            return this;
        }

        public Builder cardMethod(final String cardMethod) {
            this.cardMethod = cardMethod;
            return this;
        }

        /**
         * Accepts null, which leaves getPaymentType() null, because nothing here supplies a
         * default.
         */
        public Builder paymentType(final PaymentType paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        /**
         * Each call makes a new instance from the current state, so one Builder can produce
         * several refund requests that differ only in the fields changed between calls.
         */
        public CardRefundDto build() {
            return new CardRefundDto(this);
        }
    }

}
