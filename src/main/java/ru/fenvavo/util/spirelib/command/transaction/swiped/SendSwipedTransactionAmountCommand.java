/*
 * Sends an amount and PIN options by writing "5310", the amount, a separator character and a flag
 * value.
 */
package ru.fenvavo.util.spirelib.command.transaction.swiped;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.utils.emv.taglib.utils.IntegerUtils;

//Отправка данных операции
public class SendSwipedTransactionAmountCommand extends AbstractCommand {
    private static final String SEND_SWIPED_TRANSACTION_AMOUNT_COMMAND = "5310";
    private final long amount;
    private final String constraintChecks;

    public SendSwipedTransactionAmountCommand(long amount, boolean requestOnlinePin, boolean allowPinByPass) {
        this.amount = amount;
        // The flags are 8 ^ 4 = 12 when both options are set, 4 for online PIN alone, and 0
        // otherwise; allowPinByPass counts only with requestOnlinePin.
        constraintChecks = IntegerUtils.int2Hex((requestOnlinePin && allowPinByPass ? 8 : 0) ^ (requestOnlinePin ? 4 : 0));
    }

    String createCommand() {
        // The amount is written in plain decimal, so 1500 gives "53101500". The first character of
        // the hex flag text is dropped.
        return SEND_SWIPED_TRANSACTION_AMOUNT_COMMAND + amount + SpireSpecialSymbolCode.FS.getCharCode() + constraintChecks.substring(1);
    }

    @Override
    public void execute() throws IOException {
        writeData(createCommand());
    }
}
