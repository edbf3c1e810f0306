/*
 * Runs a reconciliation inside an ongoing transaction. registerReconciliation sends a CARD
 * register request through a new callback handler that points back to this object.
 * startReconciliationWithCardReader passes the register result to the handler and starts
 * reconciliation on the D200 reader. confirmReconciliation sends the confirm request through that
 * same callback handler, and the remaining public methods forward results, errors and repeat
 * counts to the handler given to init. init must run before registerReconciliation, which
 * otherwise throws IllegalStateException, and registerReconciliation must run before
 * confirmReconciliation so the callback handler exists.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.ReconciliationDuringTransactionCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.ReconciliationDuringTransactionInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ReconciliationConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReconciliationRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationDuringTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmResponse;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterResponse;

public class ReconciliationDuringTransactionExecutionStrategy {
    /**
     * Inner instance, so its check reads this object's initialized flag.
     */
    private final InitializationChecker checker = new InitializationChecker();
    private final CardReader cardReader;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    /**
     * Replaced on every registerReconciliation call and reused by confirmReconciliation. It stays
     * null until the first registration.
     */
    private ReconciliationDuringTransactionInternalCallbackHandler callbackHandler;
    private ReconciliationDuringTransactionInternalHandler handler;
    private ReconciliationRequestExecutionStrategy reconciliationRequestExecutionStrategy;
    private ReconciliationDuringTransactionCardReaderCallbackHandler cardReaderCallbackHandler;
    private ReconciliationConfirmRequestExecutionStrategy reconciliationConfirmRequestExecutionStrategy;
    /**
     * Written only by init. It is volatile, so a thread calling registerReconciliation sees the
     * value set by init on another thread.
     */
    private volatile boolean initialized = false;

    public ReconciliationDuringTransactionExecutionStrategy(final CardReader cardReader, final TransactionDto transactionDto, final TransactionData transactionData) {
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    /**
     * Both request strategies share networkManager and transactionDto, and only the confirm
     * strategy also gets transactionData. Calling init again replaces the handler and all three
     * collaborators.
     */
    public void init(final ReconciliationDuringTransactionInternalHandler handler, final NetworkManager networkManager) {
        this.handler = handler;
        this.reconciliationRequestExecutionStrategy = new ReconciliationRequestExecutionStrategy(networkManager, transactionDto);
        this.cardReaderCallbackHandler = new ReconciliationDuringTransactionCardReaderCallbackHandler(handler);
        this.reconciliationConfirmRequestExecutionStrategy = new ReconciliationConfirmRequestExecutionStrategy(networkManager, transactionDto, transactionData);
        // Set after every collaborator is assigned, so the flag never reports true while a field
        // is still unset.
        this.initialized = true;
    }

    public void registerReconciliation() {
        // Only this entry point checks the flag; the other methods use the fields set by init
        // directly.
        this.checker.check();
        this.callbackHandler = new ReconciliationDuringTransactionInternalCallbackHandler();
        this.callbackHandler.setTransactionExecutionStrategy(this);
        this.reconciliationRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(this.callbackHandler, PaymentType.CARD);
    }

    /**
     * The handler gets the register result before the reader starts. The reader receives the card
     * reader callback handler built in init, not the one made in registerReconciliation.
     */
    public void startReconciliationWithCardReader(final RegisterTransactionOutputData<ReconciliationRegisterResponse> outputData) {
        handler.onResult(outputData);
        // The cast throws ClassCastException unless cardReader is a CardReaderD200.
        CardReaderD200 cardReaderD200 = (CardReaderD200) this.cardReader;
        cardReaderD200.reconciliation(cardReaderCallbackHandler);
    }

    public void confirmReconciliation() {
        // No confirmation DTO is passed. The callback handler comes from the latest
        // registerReconciliation call.
        this.reconciliationConfirmRequestExecutionStrategy.createAndExecuteRequest(
                null,
                callbackHandler
        );
    }

    public void abortTransaction(final String description) {
        handler.onError(description);
    }

    public void completeReconciliation(final ConfirmOutputData<ReconciliationConfirmResponse> outputData) {
        handler.onResult(outputData);
    }

    public void onRepeat(int repeatCount) {
        handler.onRepeat(repeatCount);
    }

    /**
     * The message is built from the class's simple name, so it stays correct if the class is
     * renamed.
     */
    private class InitializationChecker {
        void check() {
            if (!initialized) {
                throw new IllegalStateException(ReconciliationDuringTransactionExecutionStrategy.class.getSimpleName() + " is not initialized properly.");
            }
        }
    }
}
