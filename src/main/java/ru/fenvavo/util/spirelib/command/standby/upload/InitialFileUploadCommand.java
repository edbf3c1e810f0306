/*
 * Announces a file upload as a framed text message that gives the file name and its size.
 */
package ru.fenvavo.util.spirelib.command.standby.upload;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;

public class InitialFileUploadCommand extends AbstractCommand {
    private final InitialFileUploadData data;

    public InitialFileUploadCommand(final InitialFileUploadData data) {
        this.data = data;
    }

    @Override
    public void execute() throws IOException {
        writeData(data.toString());
    }

    /**
     * Carries the announcement fields; the message type is fixed to LOAD_FILE and the sequence to
     * 1.
     */
    public static class InitialFileUploadData {
        private final SpireMessageType spireMessageType;
        private final int sequence;
        private final String fileName;
        private final long fileSize;

        public InitialFileUploadData(final String fileName, final long fileSize) {
            this.spireMessageType = SpireMessageType.LOAD_FILE;
            this.sequence = 1;
            this.fileName = fileName;
            this.fileSize = fileSize;
        }

        @Override
        public String toString() {
            // For file "app.bin" of size 2048 the payload is the LOAD_FILE code, "1", "app.bin",
            // FS, "2048". The name is written with no length field, so FS is what ends it.
            return "" + spireMessageType.getCode() +
                    sequence +
                    fileName +
                    SpireSpecialSymbolCode.FS.getCharCode() +
                    fileSize;
        }
    }
}
