/*
 * Card reader callbacks for a reconciliation, where only host completion does anything. It
 * disconnects the reader and copies the result code, terminal id and receipt into TransactionData.
 * On result 0 it asks the strategy to send a confirmation; on any other code it reports an error
 * string to the handler. The card, verification, completion and application-selection callbacks
 * are empty.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import java.util.List;

import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionCompletionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ReconciliationTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class ReconciliationCardReaderCallbackHandler implements CardReaderResponseExternalHandler {
    private final ReconciliationTransactionExecutionStrategy transactionExecutionStrategy;
    private final TransactionInternalHandler handler;
    private final TransactionData transactionData;
    private final CardReader cardReader;

    public ReconciliationCardReaderCallbackHandler(ReconciliationTransactionExecutionStrategy transactionExecutionStrategy,
                                                   TransactionInternalHandler handler,
                                                   TransactionData transactionData,
                                                   CardReader cardReader) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
        this.handler = handler;
        this.transactionData = transactionData;
        this.cardReader = cardReader;
    }

    @Override
    public void onReceiveCardData(CardData cardData) { }

    @Override
    public void onRequiredOnlineVerification(CardData cardData, boolean pinEntered) { }

    @Override
    public void confirmOnlineVerification() { }

    @Override
    public void onCompleteTransaction(CompleteType type, String errorMessage) { }

    @Override
    public void onTransactionWithHostCompleted(TransactionCompletionData data) {
        // Disconnects first on both success and failure, so the reader is released before the
        // confirm request or the error report.
        cardReader.disconnectWithOutCallBacks();

        // These fields are stored for every result, so the code and receipt are in TransactionData
        // even when an error follows.
        transactionData.setHostResultCode(data.getResultCode() + "");
        transactionData.setTerminalId(data.getTerminalNumber());
        transactionData.setTerminalReceipt(data.getReceipt());

        if (data.getResultCode() == 0) {
            transactionExecutionStrategy.sendConfirmRequest(null);
        } else {
            // Uses the same format as the card flow: "code, message" when the host sent a
            // non-empty message, otherwise just the code, e.g. "17".
            if (data.getErrorMessage() != null && data.getErrorMessage().length() > 0) {
                handler.onError(data.getResultCode() + ", " + data.getErrorMessage());
            } else {
                handler.onError(data.getResultCode() + "");
            }
        }
    }

    @Override
    public void onRequiredApplicationSelection(List<String> applications) { }
}
