package ru.fenvavo.util.spirelib.parsing;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;

/**
 * Parser of message responses received from the device
 *
 */
public interface SpireResponseMessageParser<T extends AbstractParsedSpireResponseData> {

    /**
     * sequence is the message sequence number passed into the result.
     */
    T parse(int sequence, String data) throws SpireMessageParsingException;

}
