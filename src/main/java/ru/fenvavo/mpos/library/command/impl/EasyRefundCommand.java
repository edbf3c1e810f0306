/*
 * Prepares a refund whose money-interaction type is fixed when the command is built rather than
 * inside execute. execute records REFUND and that stored type in the shared holder and turns
 * partial refunds on unconditionally. It then reports a successful first-step result with null
 * data to the handler. canBeExecuted accepts only an easy-refund callback handler.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EasyRefundCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.RefundHandler;
import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class EasyRefundCommand implements Command<RefundHandler> {

    private final ProcessDataHolder processDataHolder;
    /**
     * Chosen once at construction and passed to the holder unchanged on every execute.
     */
    private final TransactionMoneyInteractionType type;

    public EasyRefundCommand(ProcessDataHolder processDataHolder, TransactionMoneyInteractionType type) {
        this.processDataHolder = processDataHolder;
        this.type = type;
    }

    @Override
    public void execute(RefundHandler handler) {
        processDataHolder.setTransactionType(TransactionType.REFUND);
        processDataHolder.setTransactionMoneyInteractionType(type);
        // Unlike the card refund command, no dispatcher check of the partial-refund operation is
        // made, so the flag is true regardless of which operations are allowed.
        processDataHolder.setPartRefundEnabled(true);
        handler.handle(new TransactionFirstStepResult(ResultType.SUCCESSFUL, null));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        return callbackHandler instanceof EasyRefundCallbackHandler;
    }

}
