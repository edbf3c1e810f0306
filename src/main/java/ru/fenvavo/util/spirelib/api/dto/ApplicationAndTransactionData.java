/*
 * Builds the text of the get-transaction-and-application-data message as a single string. A
 * Builder takes three TAC strings, records the current time and fills every other terminal field
 * from constants, and a few fluent setters override some of them. build() copies the builder's
 * values into an instance whose header and configuration are final. Only the transaction type and
 * amount can change after that, through setters. toString() reads those two fields at the moment
 * it is called, so callers must set them before serialising. It then concatenates a fixed header
 * with FS-separated fields.
 */
package ru.fenvavo.util.spirelib.api.dto;

import static ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode.FS;

import java.util.Date;

import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.util.DateTimeFormatter;

public class ApplicationAndTransactionData {

    // mandatory
    private final SpireMessageType messageType;
    /**
     * Always 1, because the builder's field is a constant with no setter. It is appended as plain
     * decimal text with no padding.
     */
    private final int sequenceNumber;
    private final SpireResponseValue responseValue;

    /**
     * Captured when the Builder is constructed, not when build() runs. It is rendered by the
     * project's DateTimeFormatter.
     */
    private final Date transactionDateAndTime;
    private final String acquirerIdentifier;
    /**
     * The terminal identifier and the merchant identifier are written back to back in toString
     * with no FS between them.
     */
    private final String terminalIdentifier;
    private final String merchantIdentifier;
    private final String applicationVersionNumber;
    /**
     * The three TAC strings and the risk-management data are appended directly after the
     * application version number, with no separators inside that group.
     */
    private final String tacDefault;
    private final String tacDenial;
    private final String tacOnline;
    private final String terminalRiskManagementData;
    /**
     * Serialised as the single character "1" for true and "0" for false.
     */
    private final boolean forceOnline;
    /**
     * The builder has no setter for this field or the next two, so every instance carries the
     * builder defaults.
     */
    private final String targetPercentageUsedInRandomSelection;
    private final String maxTargetPercentageUsedinRandomSelection;
    /**
     * An int, so it is appended in decimal: the default 0 becomes "0".
     */
    private final int thresholdValueUsedInRandomSelection;
    private final String floorLimit;
    private final String tdol;
    private final String ddol;
    /**
     * This field and the next are chars, so string concatenation appends the character itself, not
     * its numeric value. The default 0x30 therefore appears as the digit '0'.
     */
    private final char constraintChecks;
    private final char additionalConstraintChecks;

    /**
     * These three fields are not final: they are meant to be filled after build() from the
     * incoming request. toString uses whatever values they hold when it is called.
     */
    private SpireTransactionType transactionType;
    private long amount;
    private long otherAmount;

    /**
     * Copies a snapshot of the builder. Changing the builder afterwards does not affect an
     * instance that has already been built.
     */
    private ApplicationAndTransactionData(Builder builder) {
        this.messageType = builder.messageType;
        this.sequenceNumber = builder.sequenceNumber;
        this.responseValue = builder.responseValue;

        this.transactionDateAndTime = builder.transactionDateAndTime;
        this.acquirerIdentifier = builder.acquirerIdentifier;
        this.terminalIdentifier = builder.terminalIdentifier;
        this.merchantIdentifier = builder.merchantIdentifier;
        this.applicationVersionNumber = builder.applicationVersionNumber;
        this.tacDefault = builder.tacDefault;
        this.tacDenial = builder.tacDenial;
        this.tacOnline = builder.tacOnline;
        this.terminalRiskManagementData = builder.terminalRiskManagementData;
        this.forceOnline = builder.forceOnline;
        this.targetPercentageUsedInRandomSelection = builder.targetPercentageUsedInRandomSelection;
        this.maxTargetPercentageUsedinRandomSelection = builder.maxTargetPercentageUsedinRandomSelection;
        this.thresholdValueUsedInRandomSelection = builder.thresholdValueUsedInRandomSelection;
        this.floorLimit = builder.floorLimit;
        this.tdol = builder.tdol;
        this.ddol = builder.ddol;
        this.constraintChecks = builder.constraintChecks;
        this.additionalConstraintChecks = builder.additionalConstraintChecks;

        // to be filled from request
        this.transactionType = SpireTransactionType.UNKNOWN;
        this.amount = 0;
        // Always 0 in practice, because the Builder initialises it to 0L and offers no setter for
        // it.
        this.otherAmount = builder.otherAmount;
    }

    /**
     * No null check is made here. A null value makes toString throw NullPointerException when it
     * calls getCode().
     */
    public void setTransactionType(SpireTransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Written as plain decimal with no padding or decimal point. For example, 1500 becomes "1500",
     * and a negative value would carry a leading "-".
     */
    public void setAmount(long amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // The header (message code, sequence number, response code, date, transaction-type code,
        // amount) is concatenated without separators. Every later group starts with FS. With the
        // defaults and amount 1500, the output begins with the message code, then "1", the
        // response code, the date, the type code, "1500", FS, "0", FS, "10003", FS,
        // "200000016815355", FS, and so on. Any null String field is printed as "null" by
        // concatenation, except floorLimit, whose equals call would throw NullPointerException.
        return messageType.getCode() +
                sequenceNumber +
                responseValue.getCode() +
                DateTimeFormatter.format(transactionDateAndTime) +
                transactionType.getCode() +

                amount +

                FS.getCharCode() +
                otherAmount +

                FS.getCharCode() +
                acquirerIdentifier +

                FS.getCharCode() +
                terminalIdentifier +
                merchantIdentifier +

                FS.getCharCode() +
                applicationVersionNumber +

                tacDefault +
                tacDenial +
                tacOnline +
                terminalRiskManagementData +

                FS.getCharCode() +
                (forceOnline ? "1" : "0") +

                FS.getCharCode() +
                targetPercentageUsedInRandomSelection +

                FS.getCharCode() +
                maxTargetPercentageUsedinRandomSelection +

                FS.getCharCode() +
                thresholdValueUsedInRandomSelection +

                FS.getCharCode() +
                (floorLimit.equals("0") ? "0" : floorLimit) +

                FS.getCharCode() +
                tdol +

                FS.getCharCode() +
                ddol +

                FS.getCharCode() +
                constraintChecks +

                FS.getCharCode() +
                additionalConstraintChecks;
    }

    /**
     * Fixes the message type, sequence number and response value. It requires only the TAC strings
     * and defaults everything else. Setters return this so that calls can be chained before
     * build().
     */
    public static final class Builder {
        // constants
        private static final String DEFAULT_ACQUIRER_ID = "10003";
        private static final String DEFAULT_TERMINAL_ID = "20000001";
        private static final String DEFAULT_MERCHANT_ID = "6815355";
        private static final String DEFAULT_APPLICATION_VERSION_NUMBER = "0000";
        private static final String DEFAULT_TERMINAL_RISK_MANAGEMENT_DATA = "00";

        private static final boolean DEFAULT_FORCE_ONLINE = false;
        private static final String DEFAULT_MAX_TARGET_PERCENTAGE_USED_IN_RANDOM_SELECTION = "0";
        private static final String DEFAULT_TARGET_PERCENTAGE_USED_IN_RANDOM_SELECTION = "0";

        private static final int DEFAULT_THRES_HOLD_VALUE_USED_IN_RANDOM_SELECTION = 0;
        private static final String DEFAULT_FLOOR_LIMIT = "0";
        private static final String DEFAULT_TDOL = "9F02069F0306";
        private static final String DEFAULT_DDOL = "9F37049F1C089F1A029A03";

        private static final char DEFAULT_CONSTRAINT_CHECKS = 0x30;
        private static final char DEFAULT_ADDITIONAL_CONSTRAINT_CHECKS = 0x30;

        /**
         * Header values with no setters, so every built message uses this message type, sequence 1
         * and the success response value.
         */
        private final SpireMessageType messageType = SpireMessageType.GET_TRANSACTION_AND_APPLICATION_DATA;
        private final int sequenceNumber = 1;
        private final SpireResponseValue responseValue = SpireResponseValue.REQUEST_SUCCESSFULLY_PROCESSED;
        private final Date transactionDateAndTime;
        private final String tacDefault;
        private final String tacDenial;
        private final String tacOnline;

        // use if need to rewrite default, otherwise use constant values
        private final String acquirerIdentifier;
        private String terminalIdentifier;
        private String merchantIdentifier;
        private String applicationVersionNumber;
        private String terminalRiskManagementData;
        private boolean forceOnline;
        private String targetPercentageUsedInRandomSelection;
        private String maxTargetPercentageUsedinRandomSelection;
        private int thresholdValueUsedInRandomSelection;
        private String floorLimit;
        private String tdol;
        private String ddol;
        private char constraintChecks;
        private char additionalConstraintChecks;

        private long otherAmount;

        /**
         * The timestamp is taken here. Calling build() several times on one builder yields objects
         * that share the same date and time. The TAC strings have no defaults and are copied as
         * given.
         */
        public Builder(String tacDefault,
                       String tacDenial,
                       String tacOnline,
                       boolean allowPinByPass) {
            this.transactionDateAndTime = new Date(System.currentTimeMillis());
            this.tacDefault = tacDefault;
            this.tacDenial = tacDenial;
            this.tacOnline = tacOnline;

            this.acquirerIdentifier = DEFAULT_ACQUIRER_ID;
            this.terminalIdentifier = DEFAULT_TERMINAL_ID;
            this.merchantIdentifier = DEFAULT_MERCHANT_ID;
            this.applicationVersionNumber = DEFAULT_APPLICATION_VERSION_NUMBER;
            this.terminalRiskManagementData = DEFAULT_TERMINAL_RISK_MANAGEMENT_DATA;
            this.forceOnline = DEFAULT_FORCE_ONLINE;
            this.targetPercentageUsedInRandomSelection = DEFAULT_TARGET_PERCENTAGE_USED_IN_RANDOM_SELECTION;
            this.maxTargetPercentageUsedinRandomSelection = DEFAULT_MAX_TARGET_PERCENTAGE_USED_IN_RANDOM_SELECTION;
            this.thresholdValueUsedInRandomSelection = DEFAULT_THRES_HOLD_VALUE_USED_IN_RANDOM_SELECTION;
            this.floorLimit = DEFAULT_FLOOR_LIMIT;
            this.tdol = DEFAULT_TDOL;
            this.ddol = DEFAULT_DDOL;
            this.constraintChecks = DEFAULT_CONSTRAINT_CHECKS;
            this.additionalConstraintChecks = DEFAULT_ADDITIONAL_CONSTRAINT_CHECKS;

            // There is no setter for otherAmount, so this zero is what every instance receives.
            this.otherAmount = 0L;
        }

        public Builder terminalIdentifier(String terminalIdentifier) {
            this.terminalIdentifier = terminalIdentifier;
            return this;
        }

        public Builder merchantIdentifier(String merchantIdentifier) {
            this.merchantIdentifier = merchantIdentifier;
            return this;
        }

        public Builder applicationVersionNumber(String applicationVersionNumber) {
            this.applicationVersionNumber = applicationVersionNumber;
            return this;
        }

        public Builder terminalRiskManagementData(String terminalRiskManagementData) {
            this.terminalRiskManagementData = terminalRiskManagementData;
            return this;
        }

        public Builder forceOnline(boolean forceOnline) {
            this.forceOnline = forceOnline;
            return this;
        }

        public Builder floorLimit(String floorLimit) {
            this.floorLimit = floorLimit;
            return this;
        }

        public Builder tdol(String tdol) {
            this.tdol = tdol;
            return this;
        }

        public Builder ddol(String ddol) {
            this.ddol = ddol;
            return this;
        }

        public Builder constraintChecks(char constraintChecks) {
            this.constraintChecks = constraintChecks;
            return this;
        }

        public Builder additionalConstraintChecks(char additionalConstraintChecks) {
            this.additionalConstraintChecks = additionalConstraintChecks;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current state. Calls can be repeated
         * after changing setters, and each result keeps the timestamp taken at builder
         * construction.
         */
        public ApplicationAndTransactionData build() {
            return new ApplicationAndTransactionData(this);
        }
    }
}
