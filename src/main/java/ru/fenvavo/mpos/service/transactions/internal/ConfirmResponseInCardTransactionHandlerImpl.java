/*
 * Routes the result of a confirm request made during a card transaction, and finishes or releases
 * the card reader to match. The TransactionInternalHandler must be set through the setter before
 * onResult or onRepeat runs. WITH_EXCEPTION is offered for retry and leaves the reader untouched.
 * WITH_ERROR completes the reader transaction with true before the error is reported.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class ConfirmResponseInCardTransactionHandlerImpl implements ConfirmResponseHandler {


    /**
     * Null until setTransactionInternalHandler is called; every callback uses it without a check.
     */
    private TransactionInternalHandler handler;

    private final CardReader cardReader;

    private final TransactionData transactionData;


    public ConfirmResponseInCardTransactionHandlerImpl(CardReader cardReader, TransactionData transactionData) {
        this.cardReader = cardReader;
        this.transactionData = transactionData;
    }

    @Override
    public void setTransactionInternalHandler(TransactionInternalHandler transactionInternalHandler) {
        handler = transactionInternalHandler;
    }

    @Override
    public void onResult(ConfirmOutputData confirmOutputData) {

        if (confirmOutputData.getResultType() != ResultType.WITH_EXCEPTION) {
            handler.onResult(confirmOutputData);
        } else {
            handler.onErrorWithPossibilityToRetry(confirmOutputData.getDescription());
        }

        if (confirmOutputData.getResultType() == ResultType.SUCCESSFUL) {

            // A payment on a D200 ends with completeTransaction(false), and its data is delivered
            // without onTransactionCompleted. Every other case disconnects the reader without
            // callbacks, then delivers the data and completes.
            if (canTransactionBeRevertedRightNow()) {
                cardReader.completeTransaction(false);
                handler.onTransactionDataReceived(transactionData);
            } else {
                cardReader.disconnectWithOutCallBacks();
                handler.onTransactionDataReceived(transactionData);
                handler.onTransactionCompleted();
            }

        } else if (confirmOutputData.getResultType() == ResultType.WITH_ERROR) {

            // The reader transaction is closed before onError, so the handler never sees a reader
            // that is still mid-transaction.
            cardReader.completeTransaction(true);
            handler.onError(confirmOutputData.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }


    private boolean canTransactionBeRevertedRightNow() {
        // only payments on a D200 reader are completed by the reader itself
        return transactionData.getTransactionType() == TransactionType.PAYMENT && cardReader instanceof CardReaderD200;
    }


}
