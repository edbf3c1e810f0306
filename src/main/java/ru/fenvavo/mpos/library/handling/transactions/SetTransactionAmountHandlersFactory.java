/*
 * Chooses the handler for the step after the amount is set, based on how money moves. For CARD, it
 * builds a card reader lookup and wraps it in a card amount handler. For CASH, it builds a handler
 * that starts the transaction at once. Any other type yields null. The caller's callback must
 * implement the interface the chosen branch casts to, or a ClassCastException is thrown.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.SetTransactionAmountHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class SetTransactionAmountHandlersFactory {

    /**
     * Each call builds new handlers; nothing is cached between calls.
     */
    public static SetTransactionAmountHandler getHandler(TransactionMoneyInteractionType transactionMoneyInteractionType,
                                                         ServiceDispatcher serviceDispatcher,
                                                         ProcessDataHolder processDataHolder,
                                                         CallbackHandler callbackHandler,
                                                         M4BankMposClientInterface m4BankMposClientInterface) {
        SetTransactionAmountHandler handler;
        // Switching on a null type throws a NullPointerException.
        switch (transactionMoneyInteractionType) {
            case CARD:
                // The lookup handler is built now but runs only when the returned handler's handle
                // method is called.
                GetCardReaderForTransactionHandler cardReaderHandler = new GetCardReaderForTransactionHandlerImpl(
                        (GetCardReaderForTransactionCallbackHandler) callbackHandler,
                        serviceDispatcher,
                        processDataHolder,
                        m4BankMposClientInterface
                );
                handler = new SetTransactionAmountInCardOperationHandlerImpl(serviceDispatcher, cardReaderHandler);
                break;
            case CASH:
                // The callback must be a TransactionFlowCallbackHandler, since the cash handler
                // reports through it.
                handler = new SetTransactionAmountInCashOperationHandlerImpl(
                        (TransactionFlowCallbackHandler) callbackHandler,
                        serviceDispatcher,
                        processDataHolder,
                        m4BankMposClientInterface
                );
                break;
            default:
                // Types other than CARD and CASH get no handler.
                handler = null;
        }
        return handler;
    }
}
