/*
 * Confirms a refund amount locally, reporting SUCCESSFUL to the SetTransactionAmountHandler
 * without a service call. canBeExecuted allows it for any TransactionFlowCallbackHandler when the
 * type is REFUND. The amount must also be positive and no more than the selected transaction still
 * has available to refund.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SetTransactionAmountHandler;
import ru.fenvavo.mpos.service.handling.result.SetTransactionAmountResult;

public class SetTransactionDataForRefundCommand implements Command<SetTransactionAmountHandler> {
    private final ProcessDataHolder processDataHolder;

    public SetTransactionDataForRefundCommand(ProcessDataHolder processDataHolder) {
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
        long transactionAmountLong = processDataHolder.getTransactionAmount();
        // With 500 available to refund, an amount of 500 passes and 501 fails. The selected
        // transaction is read before the REFUND check, so it must be set whenever the callback
        // matches and the amount is positive.
        return callbackHandler instanceof TransactionFlowCallbackHandler
                && transactionAmountLong > 0L
                && processDataHolder.getSelectedTransaction().getAmountAvailableToBeRefunded() >= transactionAmountLong
                && processDataHolder.getTransactionType() == TransactionType.REFUND;
    }
}
