/*
 * Confirms the amount step locally: execute makes no service call and reports SUCCESSFUL to the
 * handler. canBeExecuted holds the real rule. It needs a SetTransactionAmountCallbackHandler, a
 * positive amount, and a known transaction type and money interaction type in the shared holder.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetTransactionAmountCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SetTransactionAmountHandler;
import ru.fenvavo.mpos.service.handling.result.SetTransactionAmountResult;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class SetTransactionAmountCommand implements Command<SetTransactionAmountHandler> {
    private final ProcessDataHolder processDataHolder;

    public SetTransactionAmountCommand(ProcessDataHolder processDataHolder) {
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(SetTransactionAmountHandler handler) {
        handler.handle(new SetTransactionAmountResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        // An amount of zero or below, such as 0L or -100L, makes the check false. So does UNKNOWN
        // for either the transaction type or the money interaction type.
        long transactionAmountLong = processDataHolder.getTransactionAmount();
        return callbackHandler instanceof SetTransactionAmountCallbackHandler
                && transactionAmountLong > 0L && processDataHolder.getTransactionType() != TransactionType.UNKNOWN
                && processDataHolder.getTransactionMoneyInteractionType() != TransactionMoneyInteractionType.UNKNOWN;
    }
}
