/*
 * Sends a framed message whose payload is exactly the toString() of the supplied
 * EnterTransactionModeData, so that method alone defines the field layout.
 */
package ru.fenvavo.util.spirelib.command.standby;

import java.io.IOException;

import ru.fenvavo.util.spirelib.api.dto.EnterTransactionModeData;
import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class EnterTransactionModeCommand extends AbstractCommand {
    private final EnterTransactionModeData data;

    public EnterTransactionModeCommand(EnterTransactionModeData data) {
        this.data = data;
    }

    @Override
    public void execute() throws IOException {
        writeData(data.toString());
    }
}
