/*
 * Builds the go-online message as a string, with the sequence number fixed at 2. The Builder
 * starts from a success response value, UNKNOWN online result, UNKNOWN issuer response and empty
 * issuer strings, and chainable setters replace any of these. build() copies them into an
 * immutable instance whose toString() writes the values in a fixed order with FS separators.
 */
package ru.fenvavo.util.spirelib.api.dto;

import static ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode.FS;

import ru.fenvavo.util.spirelib.api.enums.SpireIccGoOnlineResult;
import ru.fenvavo.util.spirelib.api.enums.SpireIccIssuerResponse;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class GoOnlineData {

    // mandatory
    private final SpireMessageType messageType;
    private final int sequenceNumber;
    private final SpireResponseValue responseValue;

    /**
     * Both enums are serialised through getCode(). Setting either to null in the builder makes
     * toString throw NullPointerException.
     */
    private final SpireIccGoOnlineResult goOnlineResult;
    private final SpireIccIssuerResponse issuerResponse;
    /**
     * Appended straight after the issuer-response code with no separator, so an empty value adds
     * nothing there.
     */
    private final String issuerAuthorizationResponseCode;
    private final String issuerAuthenticationData;
    private final String issuerScript;

    private GoOnlineData(Builder builder) {
        this.messageType = builder.messageType;
        this.sequenceNumber = builder.sequenceNumber;
        this.responseValue = builder.responseValue;

        this.goOnlineResult = builder.goOnlineResult;
        this.issuerResponse = builder.issuerResponse;
        this.issuerAuthorizationResponseCode = builder.issuerAuthorizationResponseCode;
        this.issuerAuthenticationData = builder.issuerAuthenticationData;
        this.issuerScript = builder.issuerScript;
    }

    @Override
    public String toString() {
        // The header and the three codes run together, then the authentication data and the script
        // each follow an FS. Three more FS close the message. With all defaults the output is the
        // message code, "2", the three enum codes, then five FS in a row, because both issuer
        // strings are empty.
        return messageType.getCode() +
                sequenceNumber +
                responseValue.getCode() +

                goOnlineResult.getCode() +
                issuerResponse.getCode() +
                issuerAuthorizationResponseCode +

                FS.getCharCode() +
                issuerAuthenticationData +

                FS.getCharCode() +
                issuerScript +

                FS.getCharCode() +
                FS.getCharCode() +
                FS.getCharCode();
    }

    /**
     * The Builder fixes the message type and sequence number. All six remaining values start from
     * the constants below and can be overridden before build().
     */
    public static final class Builder {
        // constants
        private static final SpireResponseValue DEFAULT_RESPONSE_VALUE = SpireResponseValue.REQUEST_SUCCESSFULLY_PROCESSED;
        private static final SpireIccGoOnlineResult DEFAULT_ONLINE_RESULT = SpireIccGoOnlineResult.UNKNOWN;
        private static final SpireIccIssuerResponse DEFAULT_ISSUER_RESPONSE = SpireIccIssuerResponse.UNKNOWN;
        private static final String DEFAULT_ISSUER_AUTHORIZATION_RESPONSE_CODE = "";
        private static final String DEFAULT_ISSUER_AUTHENTICATION_DATA = "";
        private static final String DEFAULT_ISSUER_SCRIPT = "";

        // mandatory
        private final SpireMessageType messageType = SpireMessageType.GO_ONLINE;
        /**
         * Always 2, with no setter, unlike the other messages here, which use 1.
         */
        private final int sequenceNumber = 2;
        private SpireResponseValue responseValue;

        private SpireIccGoOnlineResult goOnlineResult;
        private SpireIccIssuerResponse issuerResponse;
        private String issuerAuthorizationResponseCode;
        private String issuerAuthenticationData;
        private String issuerScript;

        /**
         * Every value gets a non-null default here, so a builder used without setters serialises
         * without errors.
         */
        public Builder() {
            this.responseValue = DEFAULT_RESPONSE_VALUE;
            this.goOnlineResult = DEFAULT_ONLINE_RESULT;
            this.issuerResponse = DEFAULT_ISSUER_RESPONSE;
            this.issuerAuthorizationResponseCode = DEFAULT_ISSUER_AUTHORIZATION_RESPONSE_CODE;
            this.issuerAuthenticationData = DEFAULT_ISSUER_AUTHENTICATION_DATA;
            this.issuerScript = DEFAULT_ISSUER_SCRIPT;
        }

        public Builder responseValue(SpireResponseValue responseValue) {
            this.responseValue = responseValue;
            return this;
        }

        public Builder goOnlineResult(SpireIccGoOnlineResult goOnlineResult) {
            this.goOnlineResult = goOnlineResult;
            return this;
        }

        public Builder issuerResponse(SpireIccIssuerResponse issuerResponse) {
            this.issuerResponse = issuerResponse;
            return this;
        }

        public Builder issuerAuthorizationResponseCode(String issuerAuthorizationResponseCode) {
            this.issuerAuthorizationResponseCode = issuerAuthorizationResponseCode;
            return this;
        }

        public Builder issuerAuthenticationData(String issuerAuthenticationData) {
            this.issuerAuthenticationData = issuerAuthenticationData;
            return this;
        }

        public Builder issuerScript(String issuerScript) {
            this.issuerScript = issuerScript;
            return this;
        }

        /**
         * Each call creates a fresh instance from the builder's current values, and the builder
         * may be reused afterwards.
         */
        public GoOnlineData build() {
            return new GoOnlineData(this);
        }
    }


}
