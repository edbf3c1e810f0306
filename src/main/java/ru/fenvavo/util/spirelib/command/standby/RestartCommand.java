/*
 * Sends the fixed payload "141" through the same STX/ETX framing as other commands.
 */
package ru.fenvavo.util.spirelib.command.standby;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class RestartCommand extends AbstractCommand {
    private final static String RESTART_COMMAND = "141";

    @Override
    public void execute() throws IOException {
        writeData(RESTART_COMMAND);
    }
}
