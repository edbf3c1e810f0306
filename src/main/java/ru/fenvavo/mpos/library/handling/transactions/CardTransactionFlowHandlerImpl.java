/*
 * Relays the events of a running card transaction from the service to the library callback,
 * keeping the shared process data and the client's command flow in step. Status updates, retryable
 * errors and the reconciliation notice pass straight through. User information requests,
 * transaction data and card data are first recorded in the process holder. Errors, completion and
 * reconnects also act on the client interface, by cancelling, skipping or reverting a step.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;

public class CardTransactionFlowHandlerImpl
        extends BaseHandler<CardTransactionFlowCallbackHandler>
        implements CardTransactionFlowHandler {

    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public CardTransactionFlowHandlerImpl(CardTransactionFlowCallbackHandler callbackHandler,
                                          ProcessDataHolder processDataHolder,
                                          M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void onTransactionExecutionStatusChanged(TransactionExecutionStatus transactionExecutionStatus) {
        callbackHandler.onTransactionExecutionStatusChanged(transactionExecutionStatus);
    }

    @Override
    public void onError(String description) {
        // A non-retryable error cancels the client's current process before the callback hears of
        // it, unlike onErrorWithPossibilityToRetry, which leaves the process running.
        m4BankMposClientInterface.cancel();
        callbackHandler.onError(description);
    }

    @Override
    public void onErrorWithPossibilityToRetry(String description) {
        callbackHandler.onErrorWithPossibilityToRetry(description);
    }

    @Override
    public void onUserInformationRequested(boolean needSignature, boolean skipTransactionCommand) {
        // When skipTransactionCommand is true the pending command is skipped first; the wait flags
        // are set in either case, so the holder records that user input, and possibly a signature,
        // is expected.
        if (skipTransactionCommand) {
            m4BankMposClientInterface.skipCommand();
        }
        processDataHolder.setWaitForUserData(true);
        processDataHolder.setWaitForUserSignature(needSignature);
        callbackHandler.onUserInformationRequested(needSignature);
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        // The day and transaction numbers are kept in the holder so they remain available after
        // this callback returns.
        processDataHolder.setOperationalDayNumber(transactionData.getOperationalDayNumber());
        processDataHolder.setTransactionNumber(transactionData.getTransactionNumber());
        callbackHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onReceiveCardData(OnlineCardDataDto cardDataDto, boolean commandCompletionRequired) {
        // Records in the holder whether the card-data command still needs completing, the same
        // flag that is passed to the callback.
        processDataHolder.setWaitForSendTransactionOnline(commandCompletionRequired);
        callbackHandler.onReceiveCardData(cardDataDto, commandCompletionRequired);
    }

    @Override
    public void onTransactionCompleted() {
        // The holder is cleared and the client cancelled before the callback fires, so the
        // callback observes a finished process.
        processDataHolder.clearAllData();
        m4BankMposClientInterface.cancel();
        callbackHandler.onTransactionCompleted();
    }

    @Override
    public void onReconnectNeededToProcess() {
        // The client's current step is reverted before the callback is asked to reconnect.
        m4BankMposClientInterface.revertStep();
        callbackHandler.onReconnectNeededToProcess();
    }

    @Override
    public void onReconciliationRequired() {
        // The callback method has a different name, onReconciliationRequiredToProcess, from the
        // service event it answers.
        callbackHandler.onReconciliationRequiredToProcess();
    }
}
