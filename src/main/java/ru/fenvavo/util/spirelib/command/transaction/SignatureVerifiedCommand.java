/*
 * A stateless command that writes only the fixed code "5410" through the inherited writeData and
 * keeps the default error handling.
 */
package ru.fenvavo.util.spirelib.command.transaction;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;

public class SignatureVerifiedCommand extends AbstractCommand {
    private static final String SIGNATURE_VERIFIED_COMMAND = "5410";

    @Override
    public void execute() throws IOException {
        writeData(SIGNATURE_VERIFIED_COMMAND);
    }
}
