/*
 * Maps the two-character type code at the start of a response body to a message type. For types
 * that produce callbacks, it also gives the name of the InternalSpireCallbackHandler method that
 * AbstractSimpleCallbackDistributionStrategy invokes by reflection. getByCode is the lookup
 * applied to incoming frames.
 */
package ru.fenvavo.util.spirelib.enums;

public enum SpireMessageType {
    UNKNOWN("", null, "onReceiveEmptyResult"),
    TRANSACTION_MODE_INITIALISATION("12", null, "onReceiveEnablingTransactionModeData"),
    RESTART("14", null),
    GET_INFORMATION("15", null, "onReceiveDeviceInformationData"),
    LOAD_FILE("62", null, "onReceiveFileUploadData"),
    STAND_BY("13", null, "onReceiveEnablingStandByModeData"),
    START_PROCESS("41", "ICC or Swipe or Contactless"),
    GET_TRANSACTION_AND_APPLICATION_DATA("42", "ICC Only", "onReceiveTransactionAndApplicationData"),
    @Deprecated
    CHECK_EXCEPTION_FILE("43", "Deprecated"),
    @Deprecated
    CHECK_TRANSACTION_LOG("44", "Deprecated"),
    REFERRAL_PERFORMED("45", "ICC or Swipe or Contactless"),
    GO_ONLINE("46", "ICC or Contactless", "onReceiveBeforeGoOnlineData"),
    COMPLETE_TRANSACTION("47", "ICC or Contactless", "onCompleteTransaction"),
    TERMINATE_TRANSACTION("48", "ICC or Swipe or Contactless or Logon", "onReceiveTerminationData"),
    STATUS_MESSAGE("49", "ICC or Swipe or Contactless", "onReceiveStatusReport"),
    GET_CASHBACK_AMOUNT("50", "ICC Only"),
    GET_DCC_AMOUNT("51", "ICC or Swipe"),
    PROCESS_SWIPED_CARD("52", "Swipe Only", "onReceiveProcessSwipedCardData"),
    GET_SWIPED_TRANSACTION_DATA("53", "Swipe Only", "onReceiveSwipedTransactionData"),
    SIGNATURE_VERIFIED("54", "ICC or Swipe", "onReceiveSignatureVerifiedData"),
    LOGON_TRANSACTION("55", "Logon Only"),
    CARD_DETAILS("56", "ICC or Swipe");

    private final String code;
    /**
     * Free-text note, such as "ICC Only", on which card paths the message belongs to.
     */
    private final String comments;
    /**
     * Must match a public handler method name exactly, because it is looked up with getMethod; if
     * the two names drift apart, the message is routed to onReceiveEmptyResult.
     */
    private final String callbackHandlerMethodName;

    /**
     * The two-argument form leaves the handler method name null, for types with no dedicated
     * callback such as RESTART.
     */
    SpireMessageType(final String code, final String comments) {
        this.code = code;
        this.comments = comments;
        this.callbackHandlerMethodName = null;
    }

    SpireMessageType(final String code,
                     final String comments,
                     final String callbackHandlerMethodName) {
        this.code = code;
        this.comments = comments;
        this.callbackHandlerMethodName = callbackHandlerMethodName;
    }

    public String getCode() {
        return code;
    }

    public String getCallbackHandlerMethodName() {
        return callbackHandlerMethodName;
    }

    /**
     * Searches for enum value by specified code.
     * If not found, returning {@link SpireMessageType#UNKNOWN}
     *
     * @param code specified code of message
     * @return message type, associated with specified code
     */
    public static SpireMessageType getByCode(final String code) {
        // Scans in declaration order with exact string equality; for example, "47" returns
        // COMPLETE_TRANSACTION and "7" returns UNKNOWN.
        for (SpireMessageType messageType : SpireMessageType.values()) {
            if (messageType.getCode().equals(code)) {
                return messageType;
            }
        }
        return UNKNOWN;
    }
}
