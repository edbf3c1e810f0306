/*
 * Drives a reconciliation that runs inside a transaction through its register, host and confirm
 * stages, reporting each stage to a ReconciliationFlowHandler. onStartReconciliation registers the
 * operation through the execution strategy, and a successful register result moves the flow to
 * WORKING_WITH_HOST. A zero host result code stores the host data in the shared TransactionData
 * and triggers confirmation. A successful confirm updates the operational day and transaction
 * counters before completion is reported. The strategy receives this handler and the network
 * manager only through setNetworkManager, which therefore comes first in the call order.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.ReconciliationWithHostResponse;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ReconciliationDuringTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationDuringTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmResponse;

public class ReconciliationDuringTransactionInternalHandlerImpl implements ReconciliationDuringTransactionInternalHandler {

    private final ReconciliationFlowHandler reconciliationFlowHandler;
    private final DynamicDataHolder dynamicDataHolder;
    private final TransactionData transactionData;
    private final SessionExpiringController sessionExpiringController;
    /**
     * Built in the constructor from the card reader, the transaction DTO and the same
     * TransactionData this handler writes to; it performs the network steps with this handler as
     * its callback.
     */
    private final ReconciliationDuringTransactionExecutionStrategy executionStrategy;

    public ReconciliationDuringTransactionInternalHandlerImpl(CardReader cardReader, ReconciliationFlowHandler reconciliationFlowHandler, DynamicDataHolder dynamicDataHolder, SessionExpiringController sessionExpiringController, TransactionDto transactionDto, TransactionData transactionData) {
        this.reconciliationFlowHandler = reconciliationFlowHandler;
        this.dynamicDataHolder = dynamicDataHolder;
        this.transactionData = transactionData;
        this.sessionExpiringController = sessionExpiringController;
        this.executionStrategy = new ReconciliationDuringTransactionExecutionStrategy(cardReader, transactionDto, transactionData);
    }

    @Override
    public void setNetworkManager(NetworkManager networkManager) {
        // Passes this handler as the strategy's callback target, so results from the strategy
        // arrive back in the onResult and onReconciliation methods below.
        executionStrategy.init(this, networkManager);
    }

    @Override
    public void onStartReconciliation() {
        reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
        // The status is reported before the request is issued, so the flow handler shows
        // REGISTERING_OPERATION while registration is in progress.
        executionStrategy.registerReconciliation();
    }

    @Override
    public void onResult(RegisterTransactionOutputData data) {
        // Each register response is first passed to the session-prolongation proxy, whatever its
        // outcome, and only then is the stage judged.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(data);
        if(data.getResultType() == ResultType.SUCCESSFUL) {
            reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WORKING_WITH_HOST);
        } else {
            onError(data.getDescription());
        }
    }

    @Override
    public void onReconciliationWithHostCompleted(ReconciliationWithHostResponse response) {
        // Zero is the only host code treated as success; any other value ends the flow through
        // onError with the host's description.
        if(response.getHostResultCode() == 0) {
            reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
            // The numeric code is stored as a string, so 0 becomes "0".
            transactionData.setHostResultCode("" + response.getHostResultCode());
            transactionData.setTerminalId(response.getTerminalId());
            transactionData.setTerminalReceipt(response.getReceipt());
            // Host data is written into transactionData before confirming, because the strategy
            // was built with that same TransactionData instance.
            executionStrategy.confirmReconciliation();
        } else {
            onError(response.getDescription());
        }
    }

    @Override
    public void onResult(ConfirmOutputData<ReconciliationConfirmResponse> data) {
        // As with registration, the confirm response goes to the session-prolongation proxy before
        // its result type is checked.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(data);
        if(data.getResultType() == ResultType.SUCCESSFUL) {
            // The server's new operational day and transaction number replace the local counters,
            // so later transactions continue from the values set by the reconciliation.
            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(data.getResponse().getNewOperationalDay());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumber(data.getResponse().getNewTransactionNumber());
            reconciliationFlowHandler.onTransactionCompleted();
        } else {
            onError(data.getDescription());
        }
    }

    @Override
    public void onError(String description) {
        // Register, host and confirm failures all end here, and their descriptions are passed on
        // unchanged.
        reconciliationFlowHandler.onError(description);
    }

    @Override
    public void onSendRegisterRequest() {
        // Reports the same status as onStartReconciliation, so a flow handler may receive
        // REGISTERING_OPERATION more than once.
        reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
    }

    @Override
    public void onRepeat(int attemptNumber) {
        // The attempt number is passed through as given, with no counting or limit applied here.
        reconciliationFlowHandler.onRepeat(attemptNumber);
    }
}
