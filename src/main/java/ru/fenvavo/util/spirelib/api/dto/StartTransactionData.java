/*
 * Holds the fields of a start-process message and renders them as its text payload. The only way
 * to create one is the nested Builder: its constructor fixes the message type and sequence, the
 * setters override the defaults, and build() copies everything into an immutable instance.
 * toString() produces the text that a command hands to the framing write, with FS characters
 * separating the date, transaction type and amount fields.
 */
package ru.fenvavo.util.spirelib.api.dto;

import java.util.Date;

import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireProcessType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.util.DateTimeFormatter;

public class StartTransactionData {
    private final SpireMessageType messageType;
    private final int sequenceNumber;
    private final SpireProcessType processType;
    private final String entryModeCode;
    private final Date transactionDate;
    private final SpireTransactionType transactionType;
    private final long amount;
    private final long otherAmount;

    /**
     * Copies each builder field once, so later changes to the Builder do not affect an instance
     * that has already been built.
     */
    private StartTransactionData(Builder builder) {
        messageType = builder.messageType;
        sequenceNumber = builder.sequenceNumber;
        processType = builder.processType;
        entryModeCode = builder.entryModeCode;
        transactionDate = builder.transactionDate;
        transactionType = builder.transactionType;
        amount = builder.amount;
        otherAmount = builder.otherAmount;
    }

    public long getAmount() {
        return amount;
    }

    public SpireTransactionType getTransactionType() {
        return transactionType;
    }

    @Override
    public String toString() {
        // The leading "" makes the first + a string concatenation, whatever type getCode returns.
        // A null date or an UNKNOWN type becomes an empty field, but its FS separator is still
        // written, so the later fields stay in place. For example, with amount 1500 and
        // otherAmount 0 the payload ends in FS, the type code, FS, "1500", FS, "0".
        return "" + messageType.getCode() +
                sequenceNumber +
                processType.getCode() +
                entryModeCode +
                (transactionDate == null ? "" : DateTimeFormatter.format(transactionDate)) +
                SpireSpecialSymbolCode.FS.getCharCode() +
                (transactionType == SpireTransactionType.UNKNOWN ? "" : transactionType.getCode()) +
                SpireSpecialSymbolCode.FS.getCharCode() +
                amount +
                SpireSpecialSymbolCode.FS.getCharCode() +
                otherAmount;
    }

    public static final class Builder {
        /**
         * Entry mode sent when entryModeCode() is never called.
         */
        private static final String DEFAULT_ENTRY_MODE_CODE = "02";

        private final SpireMessageType messageType;
        private final int sequenceNumber;
        private final SpireProcessType processType;
        private String entryModeCode;
        private Date transactionDate;
        private SpireTransactionType transactionType;
        private long amount;
        private long otherAmount;

        /**
         * Only the process type is supplied by the caller. The message type is always
         * START_PROCESS and the sequence is always 1, and neither can be changed through the
         * Builder. The type starts as UNKNOWN and both amounts start at 0.
         */
        public Builder(final SpireProcessType processType) {
            messageType = SpireMessageType.START_PROCESS;
            sequenceNumber = 1;
            this.processType = processType;
            entryModeCode = DEFAULT_ENTRY_MODE_CODE;
            transactionDate = null;
            transactionType = SpireTransactionType.UNKNOWN;
            amount = 0;
            otherAmount = 0;
        }

        public Builder entryModeCode(final String entryModeCode) {
            this.entryModeCode = entryModeCode;
            return this;
        }

        public Builder transactionDate(final Date transactionDate) {
            this.transactionDate = transactionDate;
            return this;
        }

        public Builder transactionType(final SpireTransactionType transactionType) {
            this.transactionType = transactionType;
            return this;
        }

        public Builder amount(final long amount) {
            this.amount = amount;
            return this;
        }

        public Builder otherAmount(final long otherAmount) {
            this.otherAmount = otherAmount;
            return this;
        }

        /**
         * Setters can be called in any order and any number of times; the last value set wins.
         */
        public StartTransactionData build() {
            return new StartTransactionData(this);
        }
    }
}
