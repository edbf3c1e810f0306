/*
 * Sends an ApplicationAndTransactionData as the text of its toString. The constructor does not
 * validate the argument, so a null data fails only when execute runs.
 */
package ru.fenvavo.util.spirelib.command.transaction.icc;

import java.io.IOException;

import ru.fenvavo.util.spirelib.api.dto.ApplicationAndTransactionData;
import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class SendTransactionDataCommand extends AbstractCommand {
    private final ApplicationAndTransactionData data;

    public SendTransactionDataCommand(ApplicationAndTransactionData data) {
        this.data = data;
    }

    @Override
    public void execute() throws IOException {
        writeData(data.toString());
    }
}
