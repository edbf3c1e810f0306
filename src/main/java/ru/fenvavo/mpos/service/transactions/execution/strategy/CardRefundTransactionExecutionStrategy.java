/*
 * Card refund strategy that only chooses its request strategies for the card base. It uses a card
 * refund online request and a refund confirm request. The confirm request's response goes to a
 * handler built from the card reader and transactionData. Registration, parsing, status and retry
 * behaviour are all inherited, and so is the base reversal method, which throws
 * UnsupportedOperationException.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.confirm.RefundConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.CardRefundRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseInCardTransactionHandlerImpl;

public class CardRefundTransactionExecutionStrategy extends AbstractCardTransactionExecutionStrategy {

    public CardRefundTransactionExecutionStrategy(CardReader cardReader, TransactionDto transactionDto, TransactionData transactionData, NetworkManager networkManager, LocationListenerImpl locationListener) {
        super(cardReader, transactionDto, transactionData, networkManager, locationListener,
                new CardRefundRequestExecutionStrategy(networkManager, cardReader, transactionDto, transactionData),
                new RefundConfirmRequestExecutionStrategy<>(networkManager, transactionDto, transactionData,
                        new ConfirmResponseInCardTransactionHandlerImpl(cardReader, transactionData)));
    }
}
