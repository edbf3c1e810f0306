/*
 * Sends a framed message made of the RESTART message code followed by a literal "1".
 */
package ru.fenvavo.util.spirelib.command;

import java.io.IOException;

import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class RebootCommand extends AbstractCommand {
    @Override
    public void execute() throws IOException {
        writeData(SpireMessageType.RESTART.getCode() + "1");
    }
}
