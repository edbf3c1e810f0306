/*
 * Sends the fixed code "131" through the inherited writeData. If the command fails, it also closes
 * the connection of the controller it was given.
 */
package ru.fenvavo.util.spirelib.command.transaction;

import java.io.IOException;

import ru.fenvavo.util.spirelib.SpireController;
import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class EnterStandByModeCommand extends AbstractCommand {
    private static final String ENTER_STAND_BY_MODE_COMMAND = "131";
    private final SpireController controller;

    public EnterStandByModeCommand(SpireController controller) {
        this.controller = controller;
    }

    @Override
    public void execute() throws IOException {
        writeData(ENTER_STAND_BY_MODE_COMMAND);
    }

    @Override
    public void onError(Throwable e) {
        // The base error handling runs first and the connection is closed after it, so anything
        // the base step does still sees the open connection.
        super.onError(e);
        controller.closeConnection();
    }
}
