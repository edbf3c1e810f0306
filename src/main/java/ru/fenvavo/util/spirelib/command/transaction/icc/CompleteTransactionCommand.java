/*
 * Sends a CompleteTransactionData as the text of its toString. The wire format is set entirely by
 * that class, and a null data fails only when execute runs.
 */
package ru.fenvavo.util.spirelib.command.transaction.icc;

import java.io.IOException;

import ru.fenvavo.util.spirelib.api.dto.CompleteTransactionData;
import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class CompleteTransactionCommand extends AbstractCommand {
    private final CompleteTransactionData data;

    public CompleteTransactionCommand(CompleteTransactionData data) {
        this.data = data;
    }

    @Override
    public void execute() throws IOException {
        writeData(data.toString());
    }
}
