/*
 * Declares one hook that reacts to a GetCardReaderForTransactionResult during a transaction, given
 * the client interface and the caller's callback handler.
 */
package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;

public interface CardReaderDisconnectingHandler {

    void handle(GetCardReaderForTransactionResult result, M4BankMposClientInterface clientInterface,
                GetCardReaderForTransactionCallbackHandler callbackHandler);

}
