/*
 * Prepares a cash refund entirely locally. execute records REFUND and CASH in the shared process
 * data holder and reports a successful first-step result with null data to the handler. Unlike the
 * card refund command, it does not ask the dispatcher about partial refunds or touch the
 * partial-refund flag, so that flag keeps whatever value the holder already had.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashRefundCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.CashRefundHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class CashRefundCommand implements Command<CashRefundHandler> {

    private final ProcessDataHolder processDataHolder;

    public CashRefundCommand(ProcessDataHolder processDataHolder) {
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(CashRefundHandler handler) {
        processDataHolder.setTransactionType(TransactionType.REFUND);
        processDataHolder.setTransactionMoneyInteractionType(TransactionMoneyInteractionType.CASH);
        // Success is returned immediately because no remote step runs in this command.
        handler.handle(new TransactionFirstStepResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof CashRefundCallbackHandler;
    }
}
