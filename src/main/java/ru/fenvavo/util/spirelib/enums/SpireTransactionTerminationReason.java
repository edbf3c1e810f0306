/*
 * Maps a two-digit termination code to a reason. Each reason carries the side that ended the
 * transaction (mPOS, Chip, Swipe, EPOS or Contactless) and a readable description. getByCode is
 * the only lookup and falls back to UNKNOWN, whose initiator and description are null, so callers
 * must tolerate null text for unrecognised codes.
 */
package ru.fenvavo.util.spirelib.enums;

public enum SpireTransactionTerminationReason {
    /**
     * Sentinel returned by getByCode for unmatched codes; only this constant has null initiator
     * and description.
     */
    UNKNOWN("-1", null, null),
    GENERAL_FAILURE("00", "mPOS", "General Failure"),
    APPLICATION_SELECTION_FAILURE("01", "Chip", "Application Selection Failure"),
    INITIATE_APPLICATION_PROCESSING_FAILURE("02", "Chip", "Initiate Application Processing Failure"),
    READ_APPLICATION_DATA_FAILURE("03", "Chip", "Read Application Data Failure"),
    OFFLINE_DATA_AUTHENTICATION_FAILURE("04", "Chip", "Offline Data Authentication Failure"),
    PROCESS_RESTRICTIONS_FAILURE("05", "Chip", "Process Restrictions Failure"),
    TERMINAL_RISK_MANAGEMENT_FAILURE("06", "Chip", "Terminal Risk Management Failure"),
    CARDHOLDER_VERIFICATION_METHOD_FAILURE("07", "Chip", "Cardholder Verification Method Failure"),
    TERMINAL_ACTION_ANALYSIS_FAILURE("08", "Chip", "Terminal Action Analysis Failure"),
    CARD_ACTION_ANALYSIS_FAILURE("09", "Chip", "Card Action Analysis Failure"),
    COMPLETION_FAILURE("10", "Chip", "Completion Failure"),
    TRANSACTION_TERMINATED("11", "EPOS", "Transaction Terminated"),
    NO_ANSWER_TO_RESET("12", "Chip", "No Answer to Reset"),
    /**
     * The description alone does not tell the swipe and chip read failures apart; the initiator
     * field does.
     */
    SWIRE_READ_FAILURE("13", "Swipe", "Read Failure"),
    CARD_REMOVED("14", "Chip", "Card Removed"),
    USER_CANCELLED("15", "mPOS", "User Cancelled"),
    NO_SUPPORTED_APPLICATIONS("16", "Chip", "No Supported Applications"),
    CARD_BLOCKED("17", "Chip", "Card Blocked"),
    CHIP_READ_FAILURE("18", "Chip", "Read Failure"),
    USER_TIME_OUT("19", "mPOS", "User Time Out"),
    DUKPT_KEY_FAILURE("20", "mPOS", "DUKPT Key Failure"),
    MKSK_KEY_FAILURE("21", "mPOS", "MK/SK Key Failure"),
    NOT_ALLOWED("22", "Contactless", " Not Allowed");

    /**
     * Two digits for every real reason, so a code must keep its leading zero to match.
     */
    private final String digitalCode;
    private final String terminationInitiator;
    private final String description;

    SpireTransactionTerminationReason(final String digitalCode,
                                      final String terminationInitiator,
                                      final String description) {
        this.digitalCode = digitalCode;
        this.terminationInitiator = terminationInitiator;
        this.description = description;
    }

    public String getDigitalCode() {
        return digitalCode;
    }

    public String getTerminationInitiator() {
        return terminationInitiator;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Searches for enum value by specified code. If not found, returning {@link SpireTransactionTerminationReason#UNKNOWN}
     *
     * @param code specified code of termination reason
     * @return termination reason, associated with specified code
     */
    public static SpireTransactionTerminationReason getByCode(final String code) {
        // Exact string match: "05" gives PROCESS_RESTRICTIONS_FAILURE, while "5" or null give
        // UNKNOWN because no constant's code equals them.
        for (SpireTransactionTerminationReason terminationReason : SpireTransactionTerminationReason.values()) {
            if (terminationReason.getDigitalCode().equals(code)) {
                return terminationReason;
            }
        }
        return UNKNOWN;
    }
}
