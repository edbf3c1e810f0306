/*
 * Sends the fixed payload "151" as a framed message; no fields vary between calls.
 */
package ru.fenvavo.util.spirelib.command.standby;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class GetInformationCommand extends AbstractCommand {
    private final static String GET_INFORMATION_COMMAND = "151";

    @Override
    public void execute() throws IOException {
        writeData(GET_INFORMATION_COMMAND);
    }
}
