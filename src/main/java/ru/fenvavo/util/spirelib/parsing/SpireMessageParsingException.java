/*
 * Checked exception for a failed device-response parse; SpireResponseMessageParserProxy wraps any
 * parser exception in it through the cause constructor.
 */
package ru.fenvavo.util.spirelib.parsing;

public class SpireMessageParsingException extends Exception {
    public SpireMessageParsingException(Throwable throwable) {
        super(throwable);
    }

    public SpireMessageParsingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SpireMessageParsingException(String detailMessage) {
        super(detailMessage);
    }

    public SpireMessageParsingException() {
    }

}
