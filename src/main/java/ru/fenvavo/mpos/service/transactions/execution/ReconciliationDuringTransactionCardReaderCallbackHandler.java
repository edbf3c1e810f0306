/*
 * Adapts card-reader callbacks for a reconciliation run inside a transaction. Only the
 * host-completion callback does any work: it turns the reader's completion data into a
 * ReconciliationWithHostResponse and passes it to the injected internal handler. Every other
 * callback of the interface is empty, so card data, verification, application selection and
 * transaction completion events stop here.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import java.util.List;

import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionCompletionData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.data.ReconciliationWithHostResponse;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationDuringTransactionInternalHandler;

public class ReconciliationDuringTransactionCardReaderCallbackHandler implements CardReaderResponseExternalHandler {

    private final ReconciliationDuringTransactionInternalHandler handler;

    public ReconciliationDuringTransactionCardReaderCallbackHandler(
            final ReconciliationDuringTransactionInternalHandler handler) {
        this.handler = handler;
    }

    /**
     * Empty, like the four callbacks below it, so this event never reaches the handler.
     */
    @Override
    public void onReceiveCardData(final CardData cardData) {
    }

    @Override
    public void onRequiredOnlineVerification(final CardData cardData, boolean required) {

    }

    @Override
    public void confirmOnlineVerification() {

    }

    @Override
    public void onCompleteTransaction(final CompleteType completeType, final String message) {

    }

    @Override
    public void onRequiredApplicationSelection(final List<String> applicationNames) {

    }

    @Override
    public void onTransactionWithHostCompleted(final TransactionCompletionData transactionCompletionData) {
        // A result code of 0 maps to SUCCESSFUL and any other value maps to WITH_ERROR. The
        // description is the code followed by the error message when that message is non-null and
        // non-empty. For example, code 5 with message "declined" gives "5, declined", while code 0
        // with a null or empty message gives just "0". The raw code, terminal number and receipt
        // are passed through unchanged.
        int resultCode = transactionCompletionData.getResultCode();
        handler.onReconciliationWithHostCompleted(
                new ReconciliationWithHostResponse(
                        resultCode == 0 ? ResultType.SUCCESSFUL : ResultType.WITH_ERROR,
                        transactionCompletionData.getErrorMessage() != null &&
                                transactionCompletionData.getErrorMessage().length() > 0 ?
                                resultCode + ", " + transactionCompletionData.getErrorMessage() :
                                "" + resultCode,
                        resultCode,
                        transactionCompletionData.getTerminalNumber(),
                        transactionCompletionData.getReceipt()
                )
        );
    }
}
