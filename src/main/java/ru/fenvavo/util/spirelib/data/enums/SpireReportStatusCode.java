/*
 * Names the two-character status report codes the device sends during a card transaction, grouped
 * by leading letter into card entry (A), application selection (B), PIN entry (C), amount
 * confirmation (D), DCC selection (E) and gratuity entry (F). getByCode turns a received code into
 * a constant, and the two EnumSet constants let callers classify it with contains.
 */
package ru.fenvavo.util.spirelib.data.enums;

import java.util.EnumSet;

public enum SpireReportStatusCode {
    UNKNOWN(""),
    CARD_ENTRY_PROMPTED("A0"),
    SMARTCARD_INSERTED("A1"),
    SMARTCARD_REMOVE_PROMPTED("A2"),
    SMARTCARD_REMOVED("A3"),
    CARD_ENTRY_BYPASSED("A4"),
    CARD_ENTRY_TIMED_OUT("A5"),
    CARD_ENTRY_ABORTED("A6"),
    CARD_SWIPED("A7"),
    CARD_SWIPE_ERROR("A8"),
    CONTACTLESS_CARD_TAPPED("A9"),
    CONTACTLESS_CARD_TAP_ERROR("AA"),
    APPLICATION_SELECTION_STARTED("B0"),
    APPLICATION_SELECTION_COMPLETED("B1"),
    PIN_ENTRY_STARTED("C0"),
    PIN_ENTRY_COMPLETED("C1"),
    PIN_ENTRY_ABORTED("C2"),
    PIN_ENTRY_BYPASSED("C3"),
    PIN_ENTRY_TIMED_OUT("C4"),
    LAST_PIN_ENTRY("C5"),
    AMOUNT_CONFIRMATION_STARTED("D0"),
    AMOUNT_CONFIRMATION_COMPLETED("D1"),
    AMOUNT_CONFIRMATION_ABORTED("D2"),
    AMOUNT_CONFIRMATION_BYPASSED("D3"),
    AMOUNT_CONFIRMATION_TIMED_OUT("D4"),
    DCC_SELECTION_STARTED("E0"),
    DCC_CARDHOLDER_CURRENCY_SELECTED("E1"),
    DCC_CARDHOLDER_CURRENCY_NOT_SELECTED("E2"),
    DCC_SELECTION_TIMED_OUT("E3"),
    GRATUITY_ENTRY_STARTED("F0"),
    GRATUITY_ENTERED("F1"),
    GRATUITY_NOT_ENTERED("F2"),
    GRATUITY_ENTRY_TIMED_OUT("F3");

    /**
     * Four members also appear in TERMINATION_REQUESTS (CARD_ENTRY_ABORTED,
     * AMOUNT_CONFIRMATION_ABORTED, PIN_ENTRY_ABORTED, PIN_ENTRY_TIMED_OUT), so a caller testing
     * both sets gets true from each for these and must decide which check comes first.
     */
    public static final EnumSet<SpireReportStatusCode> WAITING_FOR_ACCEPT_REQUESTS = EnumSet.of(
            CARD_ENTRY_PROMPTED,
            SMARTCARD_INSERTED,
            SMARTCARD_REMOVED,
            SMARTCARD_REMOVE_PROMPTED,
            CARD_SWIPED,
            CARD_SWIPE_ERROR,
            CONTACTLESS_CARD_TAPPED,
            CONTACTLESS_CARD_TAP_ERROR,
            APPLICATION_SELECTION_STARTED,
            APPLICATION_SELECTION_COMPLETED,
            PIN_ENTRY_STARTED,
            PIN_ENTRY_BYPASSED,
            PIN_ENTRY_COMPLETED,
            AMOUNT_CONFIRMATION_STARTED,
            DCC_SELECTION_STARTED,
            GRATUITY_ENTRY_STARTED,
            AMOUNT_CONFIRMATION_COMPLETED,
            CARD_ENTRY_ABORTED,
            AMOUNT_CONFIRMATION_ABORTED,
            PIN_ENTRY_ABORTED,
            PIN_ENTRY_TIMED_OUT
    );
    /**
     * Holds every aborted and timed-out code in the enum; the bypassed, not-selected and
     * not-entered outcomes are not included.
     */
    public static final EnumSet<SpireReportStatusCode> TERMINATION_REQUESTS = EnumSet.of(
            CARD_ENTRY_ABORTED,
            CARD_ENTRY_TIMED_OUT,
            PIN_ENTRY_ABORTED,
            PIN_ENTRY_TIMED_OUT,
            AMOUNT_CONFIRMATION_ABORTED,
            AMOUNT_CONFIRMATION_TIMED_OUT,
            DCC_SELECTION_TIMED_OUT,
            GRATUITY_ENTRY_TIMED_OUT
    );

    private final String code;

    SpireReportStatusCode(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Linear scan with case-sensitive equals: "a0" or a null code matches nothing and returns
     * UNKNOWN, which belongs to neither set above.
     */
    public static SpireReportStatusCode getByCode(final String code) {
        for (final SpireReportStatusCode statusCode : values()) {
            if (statusCode.getCode().equals(code)) {
                return statusCode;
            }
        }
        return UNKNOWN;
    }
}
