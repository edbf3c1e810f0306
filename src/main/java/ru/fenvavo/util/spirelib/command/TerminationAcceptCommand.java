/*
 * Accepts a terminate-transaction message by echoing the given sequence number back with the
 * accept code.
 */
package ru.fenvavo.util.spirelib.command;

import java.io.IOException;

import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireReportResponse;

public class TerminationAcceptCommand extends AbstractCommand {
    private final int sequence;

    public TerminationAcceptCommand(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void execute() throws IOException {
        // The payload is the terminate-transaction code, the sequence and the accept code, and
        // writeData frames it.
        writeData("" + SpireMessageType.TERMINATE_TRANSACTION.getCode() + sequence + SpireReportResponse.ACCEPT.getCode());
    }
}
