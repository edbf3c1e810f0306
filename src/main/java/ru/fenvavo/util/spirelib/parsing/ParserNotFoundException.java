/*
 * Checked exception thrown by SpireResponseMessageParserFactory.getParser when no parser matches
 * the message type; its constructors only pass a message and cause on to Exception.
 */
package ru.fenvavo.util.spirelib.parsing;

public class ParserNotFoundException extends Exception {
    public ParserNotFoundException() {
    }

    public ParserNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public ParserNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ParserNotFoundException(Throwable throwable) {
        super(throwable);
    }
}
