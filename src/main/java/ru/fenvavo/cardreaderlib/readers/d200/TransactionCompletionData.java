/*
 * Holds the outcome of a D200 transaction as a set of final values filled in through the nested
 * Builder. A caller creates a Builder, sets any subset of fields through its chained setters, then
 * calls build, whose private constructor copies every builder field into the matching final field.
 * Fields never set keep Java defaults: null for objects, zero for resultCode and requestId, false
 * for pinEntered. Afterwards only the getters and toString read the data.
 */
package ru.fenvavo.cardreaderlib.readers.d200;

import java.util.Date;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

/**
 * Данные завершения транзакции с пошаговым построением объекта. Метод build - финальный.
 */
public class TransactionCompletionData {

    /**
     * Stays 0 when the builder never sets it, so a zero alone cannot tell an explicit value from
     * an omitted one.
     */
    private final int resultCode;
    private final String authorizationCode;
    private final String rrn;
    private final String transactionNumber;
    private final String maskedCardNumber;
    private final String cardExpiryDate;
    private final String errorMessage;
    /**
     * Holds the same Date reference passed to the builder, so changing that Date afterwards also
     * changes what getOperationDateTime returns.
     */
    private final Date operationDateTime; // дата операции
    private final String terminalNumber;  // номер терминала
    private final String paymentSystemName; // имя платежной системы
    private final String cardNumberHash;
    private final int  requestId; // id запроса
    private final TransactionTypeD200 transactionTypeD200; // тип операции
    private final boolean pinEntered; // ПИН ввод
    private final CardTransType cardEntryType; // как вставлена карта
    private final String receipt; // чек

    /**
     * Private so that instances come only from Builder.build; each field is read from the builder
     * at this moment, so later builder changes do not affect this object.
     */
    private TransactionCompletionData(Builder builder) {
        resultCode = builder.resultCode;
        authorizationCode = builder.authorizationCode;
        rrn = builder.rrn;
        transactionNumber = builder.transactionNumber;
        maskedCardNumber = builder.maskedCardNumber;
        cardExpiryDate = builder.cardExpiryDate;
        errorMessage = builder.errorMessage;
        operationDateTime = builder.operationDateTime;
        terminalNumber = builder.terminalNumber;
        paymentSystemName = builder.paymentSystemName;
        cardNumberHash = builder.cardNumberHash;
        requestId = builder.requestId;
        transactionTypeD200 = builder.transactionTypeD200;
        pinEntered = builder.pinEntered;
        cardEntryType = builder.cardEntryType;
        receipt = builder.receipt;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public Date getOperationDateTime() {
        return operationDateTime;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getCardNumberHash() {
        return cardNumberHash;
    }

    public int getRequestId() {
        return requestId;
    }

    public TransactionTypeD200 getTransactionTypeD200() {
        return transactionTypeD200;
    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    public CardTransType getCardEntryType() {
        return cardEntryType;
    }

    public String getReceipt() {
        return receipt;
    }

    /**
     * Prints the first twelve fields only; transactionTypeD200, pinEntered, cardEntryType and
     * receipt are left out of the text. String values are wrapped in single quotes and null ones
     * appear as the word null, for example authorizationCode='null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TransactionCompletionData{");
        sb.append("resultCode=").append(resultCode);
        sb.append(", authorizationCode='").append(authorizationCode).append('\'');
        sb.append(", rrn='").append(rrn).append('\'');
        sb.append(", transactionNumber='").append(transactionNumber).append('\'');
        sb.append(", maskedCardNumber='").append(maskedCardNumber).append('\'');
        sb.append(", cardExpiryDate='").append(cardExpiryDate).append('\'');
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append(", operationDateTime=").append(operationDateTime);
        sb.append(", terminalNumber='").append(terminalNumber).append('\'');
        sb.append(", paymentSystemName='").append(paymentSystemName).append('\'');
        sb.append(", cardNumberHash='").append(cardNumberHash).append('\'');
        sb.append(", requestId=").append(requestId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Mutable collector for the values; each setter overwrites the previous value and returns this
     * so calls can be chained, and setting the same field twice keeps the last value.
     */
    public static class Builder{
        private int resultCode;
        private String authorizationCode;
        private String rrn;
        private String transactionNumber;
        private String maskedCardNumber;
        private String cardExpiryDate;
        private String errorMessage;
        private Date operationDateTime;
        private String terminalNumber;
        private String paymentSystemName;
        private String cardNumberHash;
        private int requestId;
        private TransactionTypeD200 transactionTypeD200;
        private boolean pinEntered;
        private CardTransType cardEntryType;
        private String receipt;

        public Builder() {
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        public Builder rrn(String rrn) {
            this.rrn = rrn;
            return this;
        }

        public Builder transactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public Builder maskedCardNumber(String maskedCardNumber) {
            this.maskedCardNumber = maskedCardNumber;
            return this;
        }

        public Builder cardExpiryDate(String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Keeps the given Date reference; no copy is made here or in the built object.
         */
        public Builder operationDateTime(Date operationDateTime) {
            this.operationDateTime = operationDateTime;
            return this;
        }

        public Builder terminalNumber(String terminalNumber) {
            this.terminalNumber = terminalNumber;
            return this;
        }

        public Builder paymentSystemName(String paymentSystemName) {
            this.paymentSystemName = paymentSystemName;
            return this;
        }

        public Builder cardNumberHash(String cardNumberHash) {
            this.cardNumberHash = cardNumberHash;
            return this;
        }

        public Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder transactionTypeD200(TransactionTypeD200 transactionTypeD200) {
            this.transactionTypeD200 = transactionTypeD200;
            return this;
        }

        public Builder pinEntered(boolean pinEntered) {
            this.pinEntered = pinEntered;
            return this;
        }

        public Builder cardEntryType(CardTransType cardEntryType) {
            // Accepts a CardTransType, the same type that D200CardTransTypeConverter.convert
            // returns.
            this.cardEntryType = cardEntryType;
            return this;
        }

        public Builder receipt (String receipt){
            this.receipt = receipt;
            return this;
        }

        /**
         * Can be called more than once: each call makes a new, independent
         * TransactionCompletionData from the builder's current values, so one builder can produce
         * several results that differ only in fields set between calls.
         */
        public TransactionCompletionData build(){
            return new TransactionCompletionData(this);
        }
    }
}
