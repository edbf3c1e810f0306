/*
 * Sends a StartTransactionData as the text of its toString. The constructor does not check the
 * argument, so a null data fails only when execute runs.
 */
package ru.fenvavo.util.spirelib.command.transaction;

import java.io.IOException;

import ru.fenvavo.util.spirelib.api.dto.StartTransactionData;
import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class StartTransactionCommand extends AbstractCommand {
    private final StartTransactionData data;

    public StartTransactionCommand(StartTransactionData data) {
        this.data = data;
    }

    @Override
    public void execute() throws IOException {
        writeData(data.toString());
    }
}
