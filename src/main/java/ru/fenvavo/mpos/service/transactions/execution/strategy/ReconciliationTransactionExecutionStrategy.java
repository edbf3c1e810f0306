/*
 * Runs a standalone reconciliation on top of AbstractTransactionExecutionStrategy, which receives
 * a reconciliation register strategy and a confirm strategy built over the same network manager
 * and transaction DTO. startTransaction records REGISTER, wires the one reusable register callback
 * handler to this strategy and the current handler, tears down location listening and sends a CARD
 * register request. startTransactionWithCardReader starts reconciliation on a connected D200
 * reader. sendConfirmRequest records CONFIRM, notifies the handler and sends the confirm request.
 * completeTransaction disconnects the reader before the base completion runs.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.ReconciliationCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.ReconciliationRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ReconciliationConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReconciliationRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationRegisterResponse;

public class ReconciliationTransactionExecutionStrategy extends AbstractTransactionExecutionStrategy<ReconciliationInternalHandler, ReconciliationRegisterResponse, InternalHandler<RegisterTransactionOutputData<ReconciliationRegisterResponse>>> {

    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    private final CardReader cardReader;
    /**
     * Created once per strategy and rewired on every startTransaction call, so a repeated start
     * reuses the same object with the latest handler.
     */
    private final ReconciliationRegisterInternalCallbackHandler reconciliationRegisterInternalCallbackHandler;

    public ReconciliationTransactionExecutionStrategy(CardReader cardReader,
                                                      TransactionDto transactionDto,
                                                      TransactionData transactionData,
                                                      NetworkManager networkManager,
                                                      LocationListenerImpl locationListener) {
        // Both request strategies get the same networkManager and transactionDto; only the confirm
        // strategy also gets transactionData.
        super(new ReconciliationRequestExecutionStrategy(networkManager, transactionDto),
                new ReconciliationConfirmRequestExecutionStrategy(networkManager, transactionDto, transactionData),
                locationListener);
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.cardReader = cardReader;
        this.reconciliationRegisterInternalCallbackHandler = new ReconciliationRegisterInternalCallbackHandler();
    }

    /**
     * A null handler keeps the previous one, and the callback handler receives the kept handler.
     */
    @Override
    public void startTransaction(ReconciliationInternalHandler handler) {
        if (handler != null) {
            this.handler = handler;
        }

        // REGISTER is recorded before the request goes out; sendConfirmRequest later changes it to
        // CONFIRM.
        setLastExecutedRequest(TransactionRequest.REGISTER);
        reconciliationRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
        // If the first call passes null, this sets a null handler, and registerTransaction then
        // calls a method on the null handler, which throws NullPointerException. The first call
        // therefore needs a real handler.
        reconciliationRegisterInternalCallbackHandler.setHandler(this.handler);
        registerTransaction(reconciliationRegisterInternalCallbackHandler);
    }

    private void registerTransaction(ReconciliationRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler) {
        // Order is location teardown, then the onSendRegisterRequest notice, then the network
        // request.
        locationListener.tearDown();
        handler.onSendRegisterRequest();
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(transactionRegisterInternalCallbackHandler, PaymentType.CARD);
    }


    @Override
    public void setUserInformation(TransactionConfirmationDto transactionConfirmationDto) {
        // Unlike sendConfirmRequest, this sends the confirm request without recording CONFIRM and
        // without calling onSendConfirmRequest.
        confirmRequestExecutionStrategy.createAndExecuteRequest(transactionConfirmationDto, handler);
    }

    @Override
    public void completeTransaction() {
        // The reader is disconnected without callbacks first, then the base completion runs.
        cardReader.disconnectWithOutCallBacks();
        super.completeTransaction();
    }

    public void startTransactionWithCardReader() {
        // When the reader is not connected, the method returns silently and no handler is
        // notified.
        if (cardReader.isConnected()) {
            // A new callback handler is built on each call. It holds this strategy, the handler
            // current at call time, transactionData and the reader.
            ReconciliationCardReaderCallbackHandler cardReaderCallbackHandler =
                    new ReconciliationCardReaderCallbackHandler(this, handler, transactionData, cardReader);
            // The cast throws ClassCastException unless cardReader is a CardReaderD200.
            CardReaderD200 cardReaderD200 = (CardReaderD200) cardReader;
            cardReaderD200.reconciliation(cardReaderCallbackHandler);
        }
    }

    /**
     * CONFIRM is recorded and the handler notified before the request is sent, the same order that
     * registerTransaction uses for the register step.
     */
    public void sendConfirmRequest(TransactionConfirmationDto transactionConfirmationDto) {
        setLastExecutedRequest(TransactionRequest.CONFIRM);
        handler.onSendConfirmRequest();
        confirmRequestExecutionStrategy.createAndExecuteRequest(transactionConfirmationDto, handler);
    }

}
