/*
 * Replies to a parsed response with an accept status message that carries the same sequence
 * number.
 */
package ru.fenvavo.util.spirelib.command;

import java.io.IOException;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireReportResponse;

public class AcceptCommand extends AbstractCommand {
    private final int sequence;

    public AcceptCommand(AbstractParsedSpireResponseData responseData) {
        // Only the sequence number is kept from the response.
        sequence = responseData.getSequenceNumber();
    }

    @Override
    public void execute() throws IOException {
        // The payload is the status-message code, then the echoed sequence, then the accept code,
        // sent as one framed message.
        writeData("" + SpireMessageType.STATUS_MESSAGE.getCode() + sequence + SpireReportResponse.ACCEPT.getCode());
    }
}
