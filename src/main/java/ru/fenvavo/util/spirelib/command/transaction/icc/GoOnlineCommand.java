/*
 * Sends a GoOnlineData as the text of its toString. The data object fully sets what is written,
 * and a null data fails only when execute runs.
 */
package ru.fenvavo.util.spirelib.command.transaction.icc;

import java.io.IOException;

import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class GoOnlineCommand extends AbstractCommand {
    private final GoOnlineData data;

    public GoOnlineCommand(GoOnlineData data) {
        this.data = data;
    }

    @Override
    public void execute() throws IOException {
        writeData(data.toString());
    }
}
