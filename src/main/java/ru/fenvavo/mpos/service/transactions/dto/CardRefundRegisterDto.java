/*
 * Carries the inputs of a request that registers a card refund. The nested Builder's build() hands
 * itself to the private constructor, which copies all 12 values into final fields. Unlike the card
 * refund request it holds no card data, only the card reader serial number, and it adds a time
 * zone string in gmt. It links to the earlier payment through the original transaction and
 * operational day numbers. Once built the object does not change, since every field is final and
 * only getters are exposed.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

/**
 * Dto запроса регистрации возврата по карте.
 *
 * @see Builder
 */
public class CardRefundRegisterDto extends DataTransferObject {

    /** Логин пользователя */
    private final String login;
    /** ключ сессии */
    private final String session;
    /** Серийный номер устройства чтения карт */
    private final String cardReaderSerialNumber;
    /** Номер транзакции */
    private final Integer transactionNumber;
    /** Номер операционного дня */
    private final Integer operationalDayNumber;
    /** Номер оригинальной транзакции */
    private final Integer originalTransactionNumber;
    /** Номер операционного дня оригинальной транзакции */
    private final Integer originalOperationalDayNumber;
    /** сумма транзакции */
    private final long transactionAmount;
    /** Координаты, по которым проводится платеж */
    private final String transactionCoordinates;
    /** Время смартфона в момент отправки запроса */
    private final String transactionPhoneTime;
    /** Часовой пояс */
    private final String gmt;
    /** ID мобильного аппарата, с которого проведен платеж */
    private final Integer mobileTerminalId;

    /**
     * Reachable only through Builder.build(). It takes a snapshot of the Builder, so changing the
     * Builder afterwards leaves this instance as it was.
     */
    private CardRefundRegisterDto(final Builder builder) {
        login = builder.login;
        session = builder.session;
        cardReaderSerialNumber = builder.cardReaderSerialNumber;
        transactionNumber = builder.transactionNumber;
        operationalDayNumber = builder.operationalDayNumber;
        originalTransactionNumber = builder.originalTransactionNumber;
        originalOperationalDayNumber = builder.originalOperationalDayNumber;
        // Primitive long, so an unset amount arrives as 0, never null, while the Integer numbers
        // beside it arrive as null when unset.
        transactionAmount = builder.transactionAmount;
        transactionCoordinates = builder.transactionCoordinates;
        transactionPhoneTime = builder.transactionPhoneTime;
        gmt = builder.gmt;
        mobileTerminalId = builder.mobileTerminalId;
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

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionCoordinates() {
        return transactionCoordinates;
    }

    public String getTransactionPhoneTime() {
        return transactionPhoneTime;
    }

    /**
     * Returned exactly as given to the Builder. Its format is whatever the caller supplied,
     * because nothing here parses or checks it.
     */
    public String getGmt() {
        return gmt;
    }

    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }

    /**
     * Chained setters store each argument and return this Builder, and repeated calls keep the
     * last value. No field is required and none is validated, so build() succeeds even on an empty
     * Builder and yields nulls and a zero amount.
     */
    public static class Builder {
        private String login;
        private String session;
        private String cardReaderSerialNumber;
        private Integer transactionNumber;
        private Integer operationalDayNumber;
        private Integer originalTransactionNumber;
        private Integer originalOperationalDayNumber;
        /**
         * Defaults to 0 when transactionAmount() is never called.
         */
        private long transactionAmount;
        private String transactionCoordinates;
        private String transactionPhoneTime;
        private String gmt;
        private Integer mobileTerminalId;

        public Builder login(final String login) {
            this.login = login;
            return this;
        }

        public Builder session(final String session) {
            this.session = session;
            return this;
        }

        public Builder cardReaderSerialNumber(final String cardReaderSerialNumber) {
            this.cardReaderSerialNumber = cardReaderSerialNumber;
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

        public Builder transactionAmount(final long transactionAmount) {
            this.transactionAmount = transactionAmount;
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

        public Builder gmt(final String gmt) {
            this.gmt = gmt;
            return this;
        }

        public Builder mobileTerminalId(final Integer mobileTerminalId) {
            this.mobileTerminalId = mobileTerminalId;
            return this;
        }

        /**
         * Returns a new instance on each call, copying the Builder's current values.
         */
        public CardRefundRegisterDto build() {
            return new CardRefundRegisterDto(this);
        }
    }

}
