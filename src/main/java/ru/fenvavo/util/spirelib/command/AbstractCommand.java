/*
 * Base for every command that writes to a ConnectionThread. setConnectionThread must be called
 * before execute(), because every write goes through the connectionThread field. Text payloads are
 * framed as STX, the payload bytes, ETX and a check character, while writeByte sends one raw byte
 * with no framing.
 */
package ru.fenvavo.util.spirelib.command;

import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.util.Arrays;

import ru.fenvavo.util.spirelib.ConnectionThread;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.logging.SpireLogger;
import ru.fenvavo.util.spirelib.util.CheckCharacterCalculator;

public abstract class AbstractCommand implements Command {
    protected ConnectionThread connectionThread;

    @Override
    public void setConnectionThread(ConnectionThread connectionThread) {
        this.connectionThread = connectionThread;
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is ignored, and only a fixed message is logged.
        SpireLogger.logMessage("Error writing data");
    }

    protected void writeData(String data) throws IOException {
        // Pending input on the connection is discarded before each framed send.
        skipUnnecessaryData();
        byte[] fullMessage = createSpireMessage(data);
        SpireLogger.logMessage("Send - " + data + " (" + Arrays.toString(fullMessage) + ")");
        connectionThread.write(fullMessage);
    }

    private byte[] createSpireMessage(String data) {
        byte[] startSymbol = {SpireSpecialSymbolCode.STX.getCode()};
        byte[] message = data.getBytes();
        // The check character is computed from the payload string alone, not from the STX byte.
        // data.getBytes() uses the platform default charset.
        byte checkCharacter = CheckCharacterCalculator.calculateCheckCharacter(data);
        byte[] endSymbolAndCheckCharacter = {SpireSpecialSymbolCode.ETX.getCode(), checkCharacter};
        return Bytes.concat(startSymbol, message, endSymbolAndCheckCharacter);
    }

    protected void writeByte(byte b) throws IOException {
        SpireLogger.logMessage("Send - " + b);
        connectionThread.write(b);
    }

    protected void skipUnnecessaryData() {
        try {
            connectionThread.skip();
        } catch (IOException e) {
            // A failed skip is only printed, so the write still goes ahead.
            e.printStackTrace();
        }
    }
}
