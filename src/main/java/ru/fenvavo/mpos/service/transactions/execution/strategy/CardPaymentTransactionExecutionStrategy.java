/*
 * Card payment strategy that plugs the card payment online and confirm request strategies into the
 * card base and adds reversal. revertTransactionOnCardReader marks the transaction type as
 * REVERSAL_OF_LAST and, on a D200, asks the reader to revert its last operation.
 * sendTransactionReversalRequest sends the reversal to the server through a reversal request
 * strategy built on each call. It records REVERSAL_OF_LAST, so the card base retry calls it again.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.CardPaymentConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.CardPaymentRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public class CardPaymentTransactionExecutionStrategy extends AbstractCardTransactionExecutionStrategy {

    public CardPaymentTransactionExecutionStrategy(CardReader cardReader, TransactionDto transactionDto, TransactionData transactionData, NetworkManager networkManager, LocationListenerImpl locationListener) {
        super(cardReader, transactionDto, transactionData, networkManager, locationListener,
                new CardPaymentRequestExecutionStrategy(networkManager, cardReader, transactionDto, transactionData),
                new CardPaymentConfirmRequestExecutionStrategy(networkManager, cardReader, transactionDto, transactionData));
    }

    public void revertTransactionOnCardReader() {
        // A disconnected reader only asks the handler for a reconnect and leaves transactionData
        // unchanged.
        if (cardReader.isConnected()) {
            transactionData.setTransactionType(TransactionType.REVERSAL_OF_LAST);
            // A connected reader that is not a D200 gets only the type change; no reader command
            // is sent.
            if (isCardReaderRequiresTransactionRegistration(cardReader)) {
                ((CardReaderD200)cardReader).revertLastOperation();
            }
        } else {
            handler.onReconnectNeeded();
        }
    }

    @Override
    public void sendTransactionReversalRequest() {
        setLastExecutedRequest(TransactionRequest.REVERSAL_OF_LAST);
        // Auto-reversal is switched off and the card number is copied from transactionData into
        // the dto before the reversal strategy is built from that dto.
        transactionDto.setAutoReversal(false);
        transactionDto.setCardNumber(transactionData.getCardNumber());
        // A new strategy is built each call, so a retry works from the dto's current values.
        OnlineRequestExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> reversalRequestExecutionStrategy = new ReversalRequestExecutionStrategy(networkManager, transactionDto, transactionData);

        handler.onSendingReversalLastRequest();
        reversalRequestExecutionStrategy.createAndExecuteTransactionRequest(handler);
    }
}
