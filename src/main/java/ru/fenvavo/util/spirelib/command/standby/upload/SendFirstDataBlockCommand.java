/*
 * Sends the first block of a file. The block is preceded by an STX byte and the total file length,
 * and its CRC still covers only the block bytes.
 */
package ru.fenvavo.util.spirelib.command.standby.upload;

import com.google.common.primitives.Bytes;

import java.io.IOException;

import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.util.ByteUtils;

public class SendFirstDataBlockCommand extends AbstractFileBlockUploadCommand {
    /**
     * Length of the whole file, not of this block.
     */
    private final int allFileContentLength;
    private final byte[] blockContent;

    public SendFirstDataBlockCommand(final int allFileContentLength, final byte[] blockContent) {
        this.allFileContentLength = allFileContentLength;
        this.blockContent = blockContent;
    }

    @Override
    public void execute() throws IOException {
        writeData(blockContent);
    }

    @Override
    protected byte[] getPrefixes() throws IOException {
        byte[] fileLength = ByteUtils.intToBytes(allFileContentLength);
        return Bytes.concat(new byte[]{SpireSpecialSymbolCode.STX.getCode()}, fileLength);
    }
}
