/*
 * Holds the values used to register a payment: login, session, card reader serial number,
 * transaction and operational day numbers, payment type, amount, and the phone's coordinates, time
 * and time zone. Values go into the mutable PaymentRegisterDto.Builder, and build() passes that
 * builder to the private constructor, which copies each builder field into a final field. The
 * class also exposes one value that no builder sets, returned by getRTP().
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

public class PaymentRegisterDto extends DataTransferObject {
    private final String login;
    private final String session;
    /**
     * Named cardReaderSerialNumber here, while PaymentDto carries the reader under
     * cardReaderNumber; code that maps one object to the other has to pair these two getters by
     * hand.
     */
    private final String cardReaderSerialNumber;
    private final Integer transactionNumber;
    private final Integer operationalDayNumber;
    private final PaymentType paymentType;
    /**
     * Primitive long, so it is 0 if the builder's transactionAmount setter was never called.
     */
    private final long transactionAmount;
    private final String transactionCoordinates;
    private final String transactionPhoneTime;
    private final String gmt;

    private PaymentRegisterDto(PaymentRegisterDto.Builder b) {
        this.login = b.login;
        this.session = b.session;
        this.cardReaderSerialNumber = b.cardReaderSerialNumber;
        this.transactionNumber = b.transactionNumber;
        this.operationalDayNumber = b.operationalDayNumber;
        this.paymentType = b.paymentType;
        this.transactionAmount = b.transactionAmount;
        this.transactionCoordinates = b.transactionCoordinates;
        this.transactionPhoneTime = b.transactionPhoneTime;
        this.gmt = b.gmt;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public String getCardReaderSerialNumber() {
        return cardReaderSerialNumber;
    }

    /**
     * Returns the same constant for every instance; it is not stored in a field and cannot be
     * changed through the builder.
     */
    public int getRTP() {
        return 12;
    }

    /**
     * Boxed Integer that is null when not set on the builder; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public long getTransactionAmount() {
        return transactionAmount;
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

    /**
     * Fields mirror the outer class one to one; nothing is validated, so a built object may hold
     * null in any object-typed field, and setters return this for chaining.
     */
    public static class Builder {
        private String login;
        private String session;
        private String cardReaderSerialNumber;
        private Integer transactionNumber;
        private Integer operationalDayNumber;
        private PaymentType paymentType;
        private long transactionAmount;
        private String transactionCoordinates;
        private String transactionPhoneTime;
        private String gmt;

        public Builder login(String login) {
            this.login = login;
            return this;
        }

        public Builder session(String session) {
            this.session = session;
            return this;
        }

        public Builder cardReaderSerialNumber(String cardReaderSerialNumber) {
            this.cardReaderSerialNumber = cardReaderSerialNumber;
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

        public Builder paymentType(PaymentType paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        public Builder transactionAmount(long transactionAmount) {
            this.transactionAmount = transactionAmount;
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

        /**
         * Each call returns a new instance holding the builder's values at that moment; later
         * builder changes do not affect it.
         */
        public PaymentRegisterDto build() {
            return new PaymentRegisterDto(this);
        }
    }
}
