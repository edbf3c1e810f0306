/*
 * Turns reconciliation results and flow events into one onReconciliationCompleted report for the
 * callback. The class handles both the ReconciliationOperationResult and the flow events raised
 * while reconciliation runs inside a transaction. A successful result takes the same path as a
 * completed transaction: the client's current step is reverted, then removed, then success is
 * reported. A flow error cancels the client and reports WITH_ERROR with the given description.
 * Status changes are passed on unchanged, and the remaining events do nothing here.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationDuringTransactionCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;

public class ReconciliationDuringTransactionFlowHandlerImpl
        extends BaseHandler<ReconciliationDuringTransactionCallbackHandler>
        implements
        ReconciliationFlowHandler,
        Handler<ReconciliationOperationResult> {
    /**
     * Client the handler works on: its current step is reverted and removed on success, and it is
     * cancelled on error.
     */
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public ReconciliationDuringTransactionFlowHandlerImpl(ReconciliationDuringTransactionCallbackHandler callbackHandler,
                                                          M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(ReconciliationOperationResult result) {
        // Success is routed through onTransactionCompleted, so both success paths make the same
        // client calls and send the same report.
        if (result.getResultType() == ResultType.SUCCESSFUL) {
            onTransactionCompleted();
        } else {
            // Any other result type is passed on as it came, with its description, and the
            // client's step is left in place.
            callbackHandler.onReconciliationCompleted(new Result(result.getResultType(), result.getDescription()));
        }
    }

    @Override
    public void onTransactionExecutionStatusChanged(TransactionExecutionStatus newStatus) {
        callbackHandler.onTransactionExecutionStatusChanged(newStatus);
    }

    @Override
    public void onReconnectNeededToProcess() {

    }

    @Override
    public void onError(String description) {
        // The client is cancelled before the callback runs, so the error is reported only after
        // the client has been stopped.
        m4BankMposClientInterface.cancel();
        callbackHandler.onReconciliationCompleted(new Result(ResultType.WITH_ERROR, description));
    }

    @Override
    public void onErrorWithPossibilityToRetry(String description) {
    }

    @Override
    public void onTransactionDataReceived(TransactionData data) {

    }

    @Override
    public void onUserInformationRequested(boolean signNeeded, boolean commandSkipRequested) {
    }

    @Override
    public void onTransactionCompleted() {
        // The step is reverted first and removed second; success is then reported with a null
        // description.
        m4BankMposClientInterface.revertStep();
        m4BankMposClientInterface.removeCurrentStep();
        callbackHandler.onReconciliationCompleted(new Result(ResultType.SUCCESSFUL, null));
    }
}
