/*
 * Wraps another parser and forwards parse calls to it, turning every exception, checked or
 * runtime, into SpireMessageParsingException so that callers handle one type. The delegate can be
 * replaced through the setter, so one proxy can serve different message types.
 */
package ru.fenvavo.util.spirelib.parsing;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;

/**
 * Proxy for spire response message parser
 */
public class SpireResponseMessageParserProxy implements SpireResponseMessageParser {

    private SpireResponseMessageParser spireResponseMessageParser;

    /**
     * Leaves the delegate null; the setter must be called before parse, or the resulting
     * NullPointerException is wrapped like any other parse failure.
     */
    public SpireResponseMessageParserProxy() {
    }

    public SpireResponseMessageParserProxy(SpireResponseMessageParser spireResponseMessageParser) {
        setSpireResponseMessageParser(spireResponseMessageParser);
    }

    public void setSpireResponseMessageParser(SpireResponseMessageParser spireResponseMessageParser) {
        this.spireResponseMessageParser = spireResponseMessageParser;
    }

    /**
     * Delegates to the wrapped parser, wrapping any failure in a SpireMessageParsingException.
     */
    @Override
    public AbstractParsedSpireResponseData parse(int messageSequence, String data) throws SpireMessageParsingException {
        try {
            return spireResponseMessageParser.parse(messageSequence, data);
        } catch (Exception ex) {
            throw new SpireMessageParsingException(ex);
        }
    }

}
