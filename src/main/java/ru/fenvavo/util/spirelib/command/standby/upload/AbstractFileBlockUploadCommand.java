/*
 * Base for file-block uploads, which send raw bytes instead of framed text. Each block is written
 * as the prefixes from getPrefixes(), then the content, then a CRC32 tail, with no STX/ETX or
 * check character added. Subclasses choose the content and may override getPrefixes().
 */
package ru.fenvavo.util.spirelib.command.standby.upload;

import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import ru.fenvavo.util.spirelib.command.AbstractCommand;
import ru.fenvavo.util.spirelib.logging.SpireLogger;
import ru.fenvavo.util.spirelib.util.ArrayUtils;
import ru.fenvavo.util.spirelib.util.ByteUtils;

public abstract class AbstractFileBlockUploadCommand extends AbstractCommand {
    /**
     * Overloads the inherited String writeData. The CRC is computed over the content only, before
     * the prefixes are fetched, so prefix bytes are never included in it.
     */
    protected void writeData(byte[] content) throws IOException {
        skipUnnecessaryData();
        Checksum checksum = new CRC32();
        checksum.update(content, 0, content.length);
        byte[] temp = ByteUtils.longToBytes(checksum.getValue());
        // Keeps the second half of the array from longToBytes; a CRC32 value fits in 32 bits.
        byte[] crc = ArrayUtils.copyOfRange(temp, temp.length / 2, temp.length);
        byte[] prefixes = getPrefixes();
        writePrefixesContentAndCRC(prefixes, content, crc);
    }

    protected byte[] getPrefixes() throws IOException {
        // By default a block has no prefix bytes.
        return new byte[0];
    }

    private void writePrefixesContentAndCRC(byte[] prefixes, byte[] content, byte[] crc) {
        byte[] finalMessage = Bytes.concat(prefixes, content, crc);
        SpireLogger.logMessage("Send - " + Arrays.toString(finalMessage) + ")");
        connectionThread.write(finalMessage);
    }
}
