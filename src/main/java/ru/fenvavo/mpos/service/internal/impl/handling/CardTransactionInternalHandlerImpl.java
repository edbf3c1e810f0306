/*
 * Turns callbacks from a card transaction into calls on the public CardTransactionFlowHandler.
 * Most step events become a TransactionExecutionStatus change. Errors, card data, user prompts and
 * completion are passed on directly. The server result callbacks are handed to the proxy built
 * from the shared sessionExpiringController. Two callbacks also change the transaction counters
 * held in DynamicDataHolder.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;

public class CardTransactionInternalHandlerImpl implements CardTransactionInternalHandler {
    private final CardTransactionFlowHandler transactionFlowHandler;
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * This controller is passed to SessionProlongationInternalHandlerProxy.stub on each result
     * callback, not called directly.
     */
    private final SessionExpiringController sessionExpiringController;

    public CardTransactionInternalHandlerImpl(CardTransactionFlowHandler transactionFlowHandler, DynamicDataHolder dynamicDataHolder, SessionExpiringController sessionExpiringController) {
        this.transactionFlowHandler = transactionFlowHandler;
        this.dynamicDataHolder = dynamicDataHolder;
        this.sessionExpiringController = sessionExpiringController;
    }

    @Override
    public void onTransactionStarted() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
    }

    @Override
    public void onReceiveCardDataForParsing() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CARD_DATA_PROCESSING);
    }

    @Override
    public void onError(String errorDescription) {
        transactionFlowHandler.onError(errorDescription);
    }

    @Override
    public void onErrorWithPossibilityToRetry(String errorDescription) {
        transactionFlowHandler.onErrorWithPossibilityToRetry(errorDescription);
    }

    /**
     * The onlineCardData and did104Occur values are passed on exactly as received.
     */
    @Override
    public void onReceiveCardData(OnlineCardDataDto onlineCardData, boolean did104Occur) {
        transactionFlowHandler.onReceiveCardData(onlineCardData, did104Occur);
    }

    @Override
    public void onSendOnlineRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.GO_ONLINE);
    }

    @Override
    public void onSendRegisterRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
    }

    /**
     * For card transactions, a register result moves the status to WORKING_WITH_HOST. The cash
     * handler moves to WAITING_FOR_CONFIRM at the same point.
     */
    @Override
    public void onResult(RegisterTransactionOutputData result) {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WORKING_WITH_HOST);
        // A new proxy is obtained per call. The flow handler never sees the result object itself.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(result);
    }

    /**
     * Transaction and confirm results produce no status change and go only to the proxy.
     */
    @Override
    public void onResult(TransactionOutputData result) {
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(result);
    }

    @Override
    public void onResult(ConfirmOutputData confirmOutputData) {
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(confirmOutputData);
    }

    @Override
    public void onUserInformationRequested(boolean signatureNeeded, boolean skipOperationAvailable) {
        transactionFlowHandler.onUserInformationRequested(signatureNeeded, skipOperationAvailable);
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        // The transaction number is copied into the last-successful counter before the flow
        // handler is notified, so the handler sees the updated counter. For example, with current
        // number 7, the last successful number becomes 7.
        dynamicDataHolder.getCountersDataHolder().setLastSuccessfulTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        transactionFlowHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onTransactionCompleted() {
        transactionFlowHandler.onTransactionCompleted();
    }

    @Override
    public void onReconnectNeeded() {
        transactionFlowHandler.onReconnectNeededToProcess();
    }

    @Override
    public void onReconciliationRequired() {
        transactionFlowHandler.onReconciliationRequired();
    }

    @Override
    public void onSendingStatusRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.SENDING_STATUS);
    }

    @Override
    public void onResult(StatusOutputData statusOutputData) {
        // A status result moves the status to WAITING_FOR_CONFIRM before the result goes to the
        // proxy.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(statusOutputData);
    }

    @Override
    public void onSendingReversalLastRequest() {
        // The transaction number is incremented and the flow handler gets no status change. For
        // example, 7 becomes 7 plus one, as defined by increaseTransactionNumber. After this, the
        // last-successful counter no longer matches until onTransactionDataReceived copies it
        // again.
        dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
    }

    @Override
    public void onSendConfirmRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
    }

    /**
     * This class does not extend BaseInternalHandler, so the repeat forwarding is written out
     * here.
     */
    @Override
    public void onRepeat(int attemptNumber) {
        transactionFlowHandler.onRepeat(attemptNumber);
    }
}
