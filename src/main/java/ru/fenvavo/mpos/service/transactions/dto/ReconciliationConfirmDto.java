/*
 * Holds the data sent to confirm a reconciliation: it repeats the five fields of
 * ReconciliationRegisterDto (transaction and operational day numbers, phone time, login, session)
 * and adds a host response code, terminal id and terminal receipt. Instances are created only
 * through the chained Builder, whose build() hands itself to the private constructor; afterwards
 * the values can only be read.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class ReconciliationConfirmDto extends DataTransferObject {
    /**
     * Plain int rather than Integer, unlike the payment objects, so an unset number reads as 0 and
     * these getters never return null.
     */
    private final int transactionNumber;
    private final int operationalDayNumber;
    private final String transactionPhoneTime;
    private final String login;
    private final String session;
    private final String hostResponseCode;
    private final String terminalId;
    private final String terminalReceipt;

    /**
     * Copies all eight builder values; the class has no setters, so these stay its values for its
     * whole life.
     */
    private ReconciliationConfirmDto(Builder b) {
        transactionNumber = b.transactionNumber;
        operationalDayNumber = b.operationalDayNumber;
        transactionPhoneTime = b.transactionPhoneTime;
        login = b.login;
        session = b.session;
        hostResponseCode = b.hostResponseCode;
        terminalId = b.terminalId;
        terminalReceipt = b.terminalReceipt;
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

    public String getHostResponseCode() {
        return hostResponseCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalReceipt() {
        return terminalReceipt;
    }

    /**
     * Setters store their arguments unchecked and return this; calling one twice keeps the second
     * value, and skipped string setters leave null.
     */
    public static class Builder {
        private int transactionNumber;
        private int operationalDayNumber;
        private String transactionPhoneTime;
        private String login;
        private String session;
        private String hostResponseCode;
        private String terminalId;
        private String terminalReceipt;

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

        public Builder hostResponseCode(String hostResponseCode) {
            this.hostResponseCode = hostResponseCode;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder terminalReceipt(String terminalReceipt) {
            this.terminalReceipt = terminalReceipt;
            return this;
        }

        /**
         * Builds a fresh instance from the current values; the builder can keep being changed
         * without affecting instances already built.
         */
        public ReconciliationConfirmDto build() {
            return new ReconciliationConfirmDto(this);
        }
    }
}
