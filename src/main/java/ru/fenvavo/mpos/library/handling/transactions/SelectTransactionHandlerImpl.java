/*
 * Decides how an operation continues once the user has chosen a transaction. The branch is chosen
 * first by the callback's type, then by the money interaction type held in ProcessDataHolder. A
 * callback that can take an amount either asks the user for one or has the full amount set through
 * TransactionManager. A card operation goes through the amount-handler factory with a made-up
 * successful amount result, and anything else starts the transaction directly. All branches rely
 * on the selected transaction and other data already stored in the holder.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.TransactionManager;
import ru.fenvavo.mpos.library.external.transactions.SelectTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetTransactionAmountCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.TransactionDataCollector;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SelectTransactionHandler;
import ru.fenvavo.mpos.service.handling.result.SelectTransactionResult;
import ru.fenvavo.mpos.service.handling.result.SetTransactionAmountResult;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class SelectTransactionHandlerImpl implements SelectTransactionHandler {

    private final SelectTransactionCallbackHandler callbackHandler;
    private final ProcessDataHolder processDataHolder;
    /**
     * Used only when part refunds are off, to set the full amount of the chosen transaction.
     */
    private final TransactionManager transactionManager;
    private final ServiceDispatcher serviceDispatcher;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SelectTransactionHandlerImpl(SelectTransactionCallbackHandler callbackHandler,
                                        ProcessDataHolder processDataHolder,
                                        TransactionManager transactionManager,
                                        ServiceDispatcher serviceDispatcher,
                                        M4BankMposClientInterface m4BankMposClientInterface) {
        this.callbackHandler = callbackHandler;
        this.processDataHolder = processDataHolder;
        this.transactionManager = transactionManager;
        this.serviceDispatcher = serviceDispatcher;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    /**
     * The selection result is not read; every decision comes from the callback's type and the
     * process holder.
     */
    @Override
    public void handle(SelectTransactionResult result) {
        // The type check runs before the money type check, so an amount-capable callback takes
        // this branch even for a card operation.
        if (callbackHandler instanceof SetTransactionAmountCallbackHandler) {
            // With part refunds on, the user enters the amount. Otherwise the whole amount is
            // used: a chosen transaction of 500 is set as 500.
            if (processDataHolder.isPartRefundEnabled()) {
                ((SetTransactionAmountCallbackHandler) callbackHandler).onTransactionAmountRequested();
            } else {
                // A selected transaction must already be in the holder, or this call fails with a
                // NullPointerException.
                transactionManager.setTransactionAmount(processDataHolder.getSelectedTransaction().getAmount());
            }
        } else if (processDataHolder.getTransactionMoneyInteractionType() == TransactionMoneyInteractionType.CARD) {
            // A card operation (a reversal with a card reader) gets its card reader before it starts.
            SetTransactionAmountHandlersFactory.getHandler(TransactionMoneyInteractionType.CARD, serviceDispatcher,
                    processDataHolder, callbackHandler, m4BankMposClientInterface)
                    .handle(new SetTransactionAmountResult(ResultType.SUCCESSFUL, null));
        } else {
            // Any other callback must be a TransactionFlowCallbackHandler, or the cast throws; the
            // transaction then starts straight away, for the selected transaction's amount, with data
            // collected from the process holder.
            processDataHolder.setTransactionAmount(processDataHolder.getSelectedTransaction().getAmount());
            // The flow handler shares this holder, so when the transaction completes it clears the
            // data prepared here, including the amount set just above.
            serviceDispatcher.performTransaction(
                    new TransactionDataCollector().collectDataForTransaction(processDataHolder),
                    new TransactionFlowHandlerImpl((TransactionFlowCallbackHandler) callbackHandler,
                    processDataHolder,
                    m4BankMposClientInterface)
            );
        }
    }
}
