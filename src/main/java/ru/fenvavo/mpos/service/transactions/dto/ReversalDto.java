/*
 * Holds the data of a reversal request: login and session, transaction and operational day
 * numbers, a second pair of those numbers under the original names, the amount and currency, the
 * phone's coordinates, time and time zone, the card PAN, card method and an autoReversal flag.
 * Instances come only from ReversalDto.Builder.build(), which passes the builder to the private
 * constructor; from then on the values can only be read.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class ReversalDto extends DataTransferObject {
    private final String login;
    private final String session;
    /**
     * Two pairs of numbers coexist, transactionNumber with operationalDayNumber and
     * originalTransactionNumber with originalOperationalDayNumber; they use separate fields and
     * separate setters, so passing a value to the wrong setter swaps them with no error.
     */
    private final Integer transactionNumber;
    private final Integer operationalDayNumber;
    private final Integer originalOperationalDayNumber;
    private final Integer originalTransactionNumber;
    /**
     * Primitive long: 0 when the builder's transactionAmount setter is not called.
     */
    private final long transactionAmount;
    private final Integer currencyCode;
    private final String transactionCoordinates;
    private final String transactionPhoneTime;
    private final String gmt;
    private final String pan;
    private final String cardMethod;
    /**
     * Boxed Boolean, null unless the builder's autoReversal setter was called; writing if
     * (getAutoReversal()) on a null value throws NullPointerException.
     */
    private final Boolean autoReversal;

    /**
     * Assigns by field name, so the builder declaring originalOperationalDayNumber before
     * operationalDayNumber has no effect on which value lands where.
     */
    private ReversalDto(Builder b) {
        this.login = b.login;
        this.session = b.session;
        this.transactionNumber = b.transactionNumber;
        this.operationalDayNumber = b.operationalDayNumber;
        this.originalOperationalDayNumber = b.originalOperationalDayNumber;
        this.originalTransactionNumber = b.originalTransactionNumber;
        this.transactionAmount = b.transactionAmount;
        this.currencyCode = b.currencyCode;
        this.transactionCoordinates = b.transactionCoordinates;
        this.transactionPhoneTime = b.transactionPhoneTime;
        this.gmt = b.gmt;
        this.pan = b.pan;
        this.cardMethod = b.cardMethod;
        this.autoReversal = b.autoReversal;
    }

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

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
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

    public String getPan() {
        return pan;
    }

    public String getCardMethod() {
        return cardMethod;
    }

    public Boolean getAutoReversal() {
        return autoReversal;
    }

    /**
     * Returns null when the builder's originalTransactionNumber setter was never called; the same
     * holds for getOriginalOperationalDayNumber().
     */
    public Integer getOriginalTransactionNumber() {
        return originalTransactionNumber;
    }

    public Integer getOriginalOperationalDayNumber() {
        return originalOperationalDayNumber;
    }

    /**
     * Setters store values unchecked and return this; the same setter called twice keeps the last
     * value, and setters may be called in any order.
     */
    public static class Builder {
        private String login;
        private String session;
        private Integer transactionNumber;
        private Integer originalOperationalDayNumber;
        private Integer operationalDayNumber;
        private Integer originalTransactionNumber;
        private long transactionAmount;
        private Integer currencyCode;
        private String transactionCoordinates;
        private String transactionPhoneTime;
        private String gmt;
        private String pan;
        private String cardMethod;
        private Boolean autoReversal;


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

        public Builder transactionAmount(long transactionAmount) {
            this.transactionAmount = transactionAmount;
            return this;
        }

        public Builder currencyCode(Integer currencyCode) {
            this.currencyCode = currencyCode;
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

        public Builder pan(String pan) {
            this.pan = pan;
            return this;
        }

        public Builder cardMethod(String cardMethod) {
            this.cardMethod = cardMethod;
            return this;
        }

        public Builder autoReversal(Boolean autoReversal) {
            this.autoReversal = autoReversal;
            return this;
        }

        public Builder originalTransactionNumber(Integer originalTransactionNumber) {
            this.originalTransactionNumber = originalTransactionNumber;
            return this;
        }

        public Builder originalOperationalDayNumber(Integer originalOperationalDayNumber) {
            this.originalOperationalDayNumber = originalOperationalDayNumber;
            return this;
        }

        /**
         * Every call creates a new ReversalDto from the builder's current values.
         */
        public ReversalDto build() {
            return new ReversalDto(this);
        }
    }
}
