/*
 * Carries the five values used to register a reconciliation: transaction number, operational day
 * number, phone time, login and session. Values are set on the chained Builder and fixed by
 * build(), which passes the builder to the private constructor; the int numbers default to 0 and
 * the strings to null when their setters are skipped.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class ReconciliationRegisterDto extends DataTransferObject {
    private final int transactionNumber;
    private final int operationalDayNumber;
    private final String transactionPhoneTime;
    private final String login;
    private final String session;

    private ReconciliationRegisterDto(Builder b) {
        transactionNumber = b.transactionNumber;
        operationalDayNumber = b.operationalDayNumber;
        transactionPhoneTime = b.transactionPhoneTime;
        login = b.login;
        session = b.session;
    }

    public int getTransactionNumber() {
        return transactionNumber;
    }

    public int getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public String getTransactionPhoneTime() {
        return transactionPhoneTime;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public static class Builder {
        private int transactionNumber;
        private int operationalDayNumber;
        private String transactionPhoneTime;
        private String login;
        private String session;

        public Builder transactionNumber(int transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public Builder operationalDayNumber(int operationalDayNumber) {
            this.operationalDayNumber = operationalDayNumber;
            return this;
        }

        public Builder transactionPhoneTime(String transactionPhoneTime) {
            this.transactionPhoneTime = transactionPhoneTime;
            return this;
        }

        public Builder login(String login) {
            this.login = login;
            return this;
        }

        public Builder session(String session) {
            this.session = session;
            return this;
        }

        /**
         * Returns a new, separate instance on every call; for example, building, changing
         * transactionNumber from 5 to 6 and building again yields two objects holding 5 and 6.
         */
        public ReconciliationRegisterDto build() {
            return new ReconciliationRegisterDto(this);
        }
    }
}
