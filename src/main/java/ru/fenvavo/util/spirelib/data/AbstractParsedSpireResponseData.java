/*
 * Holds the message type and sequence number that every parsed response shares. Subclasses set
 * both once through the constructor, and they are only read afterwards.
 */
package ru.fenvavo.util.spirelib.data;

import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public abstract class AbstractParsedSpireResponseData {
    protected final SpireMessageType messageType;
    protected final int sequenceNumber;

    protected AbstractParsedSpireResponseData(SpireMessageType messageType, int sequenceNumber) {
        this.messageType = messageType;
        this.sequenceNumber = sequenceNumber;
    }

    public SpireMessageType getMessageType() {
        return messageType;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }
}
