/*
 * Immutable input for a confirmation request, built step by step through the nested Builder.
 * AbstractConfirmRequest then reads it and spreads its values over the authorization, counters,
 * confirm and card collectors and over its own receipt fields. The private constructor copies
 * every builder field once, so the object does not change after build(). Nothing is validated: any
 * reference field left unset stays null, and pinEntered defaults to false.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

/**
 * Data of a confirmation request (payment, refund, reversal): counters, the customer's phone, e-mail and
 * signature, and the receipt data of the operation. Built only through Builder.
 */
public class ConfirmDto extends DataTransferObject {
    private final String login;
    private final String session;
    /**
     * A boxed Integer, so a missing counter stays null. AbstractConfirmRequest passes this field
     * and the next one to CountersRequestDataCollector, which takes the transaction number first.
     */
    private final Integer transactionNumber;
    private final Integer operationalDayNumber;
    /**
     * Phone, e-mail and signature go together, in this order, into ConfirmRequestDataCollector.
     */
    private final String phone;
    private final String email;
    private final String signature;
    /**
     * Becomes the xml CardMethod element of the confirm request rather than part of the card
     * collector.
     */
    private final String cardMethod;
    private final String cardHolderName;
    private final String expiryDate;
    private final String rrn;
    /**
     * Together with cardHolderName and expiryDate it fills CardRequestDataCollector; the
     * collector's remaining slots get null.
     */
    private final String pan;
    private final String receiptNumber;
    private final String authorizationCode;
    private final String terminalId;
    private final CardTransType cardEntryType;
    /**
     * A primitive, so it is never null. AbstractConfirmRequest boxes it into PinEntry, which is
     * therefore always sent, false included.
     */
    private final boolean pinEntered;

    /**
     * Copies the values the builder holds at this moment, so later calls on the same builder do
     * not change an object already built.
     */
    private ConfirmDto(Builder b) {
        login = b.login;
        session = b.session;
        transactionNumber = b.transactionNumber;
        operationalDayNumber = b.operationalDayNumber;
        phone = b.phone;
        email = b.email;
        signature = b.signature;
        cardMethod = b.cardMethod;
        cardHolderName = b.cardHolderName;
        expiryDate = b.expiryDate;
        rrn = b.rrn;
        pan = b.pan;
        receiptNumber = b.receiptNumber;
        authorizationCode = b.authorizationCode;
        terminalId = b.terminalId;
        cardEntryType = b.cardEntryType;
        pinEntered = b.pinEntered;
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

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSignature() {
        return signature;
    }

    public String getCardMethod() {
        return cardMethod;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getRrn() {
        return rrn;
    }

    public String getPan() {
        return pan;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public CardTransType getCardEntryType() {
        return cardEntryType;
    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    /**
     * Each setter stores its argument and returns the same builder for chaining, and a repeated
     * call overwrites the earlier value. The builder can be reused: each build() makes a new DTO
     * from its current state.
     */
    public static class Builder {
        private String login;
        private String session;
        private Integer transactionNumber;
        private Integer operationalDayNumber;
        private String phone;
        private String email;
        private String signature;
        private String cardMethod;
        private String cardHolderName;
        private String expiryDate;
        private String rrn;
        private String pan;
        private String receiptNumber;
        private String authorizationCode;
        private String terminalId;
        private CardTransType cardEntryType;
        private boolean pinEntered;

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

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder cardMethod(String cardMethod) {
            this.cardMethod = cardMethod;
            return this;
        }

        public Builder cardHolderName(String cardHolderName) {
            this.cardHolderName = cardHolderName;
            return this;
        }

        public Builder expiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        public Builder rrn(String rrn) {
            this.rrn = rrn;
            return this;
        }

        public Builder pan(String pan) {
            this.pan = pan;
            return this;
        }

        public Builder receiptNumber(String receiptNumber) {
            this.receiptNumber = receiptNumber;
            return this;
        }

        public Builder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder cardEntryType(CardTransType cardEntryType) {
            this.cardEntryType = cardEntryType;
            return this;
        }

        /**
         * Calling this is optional; without it the DTO reports false.
         */
        public Builder pinEntered(boolean pinEntered) {
            this.pinEntered = pinEntered;
            return this;
        }

        /**
         * Never returns null and never fails on missing values. A builder with nothing set gives a
         * DTO whose reference getters all return null.
         */
        public ConfirmDto build() {
            return new ConfirmDto(this);
        }
    }
}
