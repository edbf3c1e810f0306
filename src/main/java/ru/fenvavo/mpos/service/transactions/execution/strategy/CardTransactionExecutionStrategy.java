/*
 * Adds the card-only steps to the common strategy contract: posting card data read from the reader
 * for parsing, sending the online request, and sending a status request, all implemented in
 * AbstractCardTransactionExecutionStrategy.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;

public interface CardTransactionExecutionStrategy<T extends CardTransactionInternalHandler> extends TransactionExecutionStrategy<T> {

    void parseCardReaderData(CardReader cardReader, CardData cardData, TransactionDto transactionDto, CardTransactionInternalHandler handler);

    void sendOnline();

    void sendStatusRequest();
}
