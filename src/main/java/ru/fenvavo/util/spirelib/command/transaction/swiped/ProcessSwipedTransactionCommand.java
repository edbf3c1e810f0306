/*
 * Reports a swiped-transaction result by writing "5210" followed by the code of the
 * SpireSwipedTransactionResult given at construction.
 */
package ru.fenvavo.util.spirelib.command.transaction.swiped;

import java.io.IOException;

import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;
import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class ProcessSwipedTransactionCommand extends AbstractCommand {
    private static final String PROCESS_SWIPED_TRANSACTION_COMMAND = "5210";
    private final SpireSwipedTransactionResult spireSwipedTransactionResult;

    public ProcessSwipedTransactionCommand(SpireSwipedTransactionResult spireSwipedTransactionResult) {
        this.spireSwipedTransactionResult = spireSwipedTransactionResult;
    }

    @Override
    public void execute() throws IOException {
        // The result code is appended straight after the prefix with no separator. A null result
        // passes the constructor but fails here.
        writeData(PROCESS_SWIPED_TRANSACTION_COMMAND + spireSwipedTransactionResult.getCode());
    }
}
