/*
 * Card transaction flow that joins the general flow, reconnection and mid-transaction
 * reconciliation callbacks. onTransactionExecutionStatusChanged and onRepeat appear in more than
 * one parent with the same signature, so one implementation serves all of them.
 */
package ru.fenvavo.mpos.library.external.transactions;

import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;

public interface CardTransactionFlowCallbackHandler<T extends Result> extends TransactionFlowCallbackHandler<T>,
        TryToReconnectToCardReaderCallbackHandler<T>, ReconciliationDuringTransactionCallbackHandler {

    void onReceiveCardData(OnlineCardDataDto cardData, boolean needToStopProcessingNow);
}
