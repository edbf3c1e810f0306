package ru.fenvavo.util.spirelib.enums;

/**
 * Each code is the single character sent to the device to choose the card-reading mode.
 */
public enum SpireProcessType {
    /* 0 - ICC Only */
    ICC_ONLY("0"),
    /* 1 - Swiped Only */
    SWIPED_ONLY("1"),
    /* 2 - ICC & Swiped with fallback allowed */
    ICC_OR_SWIPED_FALLBACK_ALLOWED("2"),
    /* 3 - ICC or Swiped, no fallback */
    ICC_OR_SWIPED_NO_FALLBACK("3"),
    /* 4 - Logon */
    LOGON("4"),
    /* 5 - Card Details */
    CARD_DETAILS("5"),
    /* 8 - Contactless Only */
    CONTACTLESS_ONLY("8"),
    /* 9 - Contactless fail forward to ICC/Swiped */
    CONTACTLESS_FAIL_FORWARD_TO_ICC_OR_SWIPED("9");

    private final String code;

    SpireProcessType(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
