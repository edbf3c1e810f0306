/*
 * Sends a lone ENQ byte, without STX/ETX framing or a check character, and without skipping
 * pending input first.
 */
package ru.fenvavo.util.spirelib.command;

import java.io.IOException;

import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;

public class InterruptTransactionCommand extends AbstractCommand {
    @Override
    public void execute() throws IOException {
        writeByte(SpireSpecialSymbolCode.ENQ.getCode());
    }
}
