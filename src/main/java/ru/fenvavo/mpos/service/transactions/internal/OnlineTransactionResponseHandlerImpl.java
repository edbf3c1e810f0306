/*
 * Handles the host's reply to an online transaction that makes no card reader calls. A successful
 * response fills the given TransactionData in place. A reversal of the last transaction then
 * finishes at once, while other types go on to a user information request with both flags false.
 * WITH_ERROR is reported as an error, and WITH_EXCEPTION is offered for retry.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class OnlineTransactionResponseHandlerImpl implements OnlineTransactionResponseHandler {

    private final TransactionData transactionData;

    private final TransactionInternalHandler handler;

    public OnlineTransactionResponseHandlerImpl(TransactionData transactionData, TransactionInternalHandler handler) {
        this.transactionData = transactionData;
        this.handler = handler;
    }

    @Override
    public void onResult(TransactionOutputData transactionOutputData) {
        // Unlike the card variant, an exception here is offered for retry instead of ending in
        // onError. WITH_ERROR reaches both onResult and onError.
        if (transactionOutputData.getResultType() != ResultType.WITH_EXCEPTION) {
            handler.onResult(transactionOutputData);
        } else {
            handler.onErrorWithPossibilityToRetry(transactionOutputData.getDescription());
        }
        if (transactionOutputData.getResultType() == ResultType.SUCCESSFUL) {

            // Uses the same field mapping as the card handler, including merchant fields stored as
            // firm fields.
            transactionData.setApplicationId(transactionOutputData.getResponse().getApplicationId());
            transactionData.setApplicationLabel(transactionOutputData.getResponse().getApplicationLabel());
            transactionData.setAuthorizationCode(transactionOutputData.getResponse().getAuthCode());
            transactionData.setHostResultCode(transactionOutputData.getResponse().getHostResultCode());
            transactionData.setTransactionGeoLocation(transactionOutputData.getResponse().getTransactionGeoLocation());

            transactionData.setRrn(transactionOutputData.getResponse().getRrn());
            transactionData.setTerminalId(transactionOutputData.getResponse().getTerminalId());
            transactionData.setTerminalName(transactionOutputData.getResponse().getTerminalName());

            transactionData.setFirmId(transactionOutputData.getResponse().getMerchantId());
            transactionData.setFirmTitle(transactionOutputData.getResponse().getMerchantName());
            transactionData.setFirmLegalName(transactionOutputData.getResponse().getMerchantJName());
            transactionData.setFirmAddress(transactionOutputData.getResponse().getMerchantAddress());
            transactionData.setFirmPhone(transactionOutputData.getResponse().getMerchantPhone());
            transactionData.setFirmWeb(transactionOutputData.getResponse().getMerchantWeb());

            // Delivers the filled data and completes immediately, with no user information step.
            if (transactionData.getTransactionType() == TransactionType.REVERSAL_OF_LAST) {
                handler.onTransactionDataReceived(transactionData);
                handler.onTransactionCompleted();
            } else {
                // Both flags are false, so no signature is asked for here, whereas the card
                // handler can pass true as the first flag.
                handler.onUserInformationRequested(false, false);
            }
        } else if (transactionOutputData.getResultType() == ResultType.WITH_ERROR){
            handler.onError(transactionOutputData.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }



}
