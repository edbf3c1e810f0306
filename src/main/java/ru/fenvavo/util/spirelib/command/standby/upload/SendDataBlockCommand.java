/*
 * Sends one file block with no prefix, so the bytes written are the block followed by its CRC
 * tail.
 */
package ru.fenvavo.util.spirelib.command.standby.upload;

import java.io.IOException;

public class SendDataBlockCommand extends AbstractFileBlockUploadCommand {
    private final byte[] blockContent;

    public SendDataBlockCommand(final byte[] blockContent) {
        this.blockContent = blockContent;
    }

    @Override
    public void execute() throws IOException {
        writeData(blockContent);
    }
}
