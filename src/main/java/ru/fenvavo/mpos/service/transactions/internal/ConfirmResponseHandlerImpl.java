/*
 * Routes the result of a confirm request to a TransactionInternalHandler that must be set before
 * any callback arrives. On success it hands over the TransactionData and completes the transaction
 * unless it is a payment. WITH_ERROR is reported as an error, and WITH_EXCEPTION is offered for
 * retry.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class ConfirmResponseHandlerImpl implements ConfirmResponseHandler {


    /**
     * Null until setTransactionInternalHandler runs; onResult and onRepeat use it without a null
     * check.
     */
    private TransactionInternalHandler handler;

    private final TransactionData transactionData;


    public ConfirmResponseHandlerImpl(TransactionData transactionData) {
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

        // WITH_EXCEPTION matches neither branch below, so its only signal is the retryable error
        // above.
        if (confirmOutputData.getResultType() == ResultType.SUCCESSFUL) {

            handler.onTransactionDataReceived(transactionData);

            // A payment is left open here and gets no onTransactionCompleted; any other type, such
            // as REVERSAL_OF_LAST, completes right after its data is delivered.
            if (!shouldTransactionBeConfirmed()) {
                handler.onTransactionCompleted();
            }

        } else if (confirmOutputData.getResultType() == ResultType.WITH_ERROR){
            handler.onError(confirmOutputData.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }


    private boolean shouldTransactionBeConfirmed() {
        return transactionData.getTransactionType() == TransactionType.PAYMENT;
    }


}
