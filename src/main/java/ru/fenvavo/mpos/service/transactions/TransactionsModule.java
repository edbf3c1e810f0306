package ru.fenvavo.mpos.service.transactions;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.transactions.dto.GetCurrentTransactionsListDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionDetailsDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionsListForRefundDto;
import ru.fenvavo.mpos.service.transactions.dto.ResendReceiptDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.EnterServiceMenuInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.GetCurrentTransactionsListInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationDuringTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionDetailsOutputData;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionListForRefundOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ResendReceiptOutputData;

/**
 * Entry point for transaction operations. Methods from sendOnline to tryToRepeatExecuteLastRequest
 * act on the transaction started by the last performTransaction call.
 */
public interface TransactionsModule {
    /**
     * Performs transaction.
     *
     * @param transactionDto             Transaction details
     * @param transactionInternalHandler - Implementation of {@link TransactionInternalHandler} for processing step of the transaction processing.
     * @param <T>                        type of the transaction handler
     */
    <T extends TransactionInternalHandler> void performTransaction(TransactionDto transactionDto, T transactionInternalHandler);

    /**
     * Performs reconciliation of the current operational day during transaction
     *
     * @param handler - implementation of {@link ReconciliationDuringTransactionInternalHandler} provided by the client application
     */
    void performReconciliationDuringTransaction(ReconciliationDuringTransactionInternalHandler handler);

    /**
     * Enter service menu command execution during transaction
     *
     * @param cardReader - card reader connected to the device
     * @param handler    - implementation of {@link EnterServiceMenuInternalHandler} provided by the client application to handle
     *                   operation steps
     */
    void enterServiceMenu(CardReader cardReader, EnterServiceMenuInternalHandler handler);

    /**
     * Getting list of current transactions
     *
     * @param dto     data for request
     * @param handler implementation of {@link GetCurrentTransactionsListInternalHandler}
     */
    void getCurrentTransactionsList(GetCurrentTransactionsListDto dto, GetCurrentTransactionsListInternalHandler handler);

    /**
     * Getting list of transactions which might be refunded
     *
     * @param dto     data for request
     * @param handler implementation of {@link SessionInternalHandler}
     */
    void getTransactionListForRefund(GetTransactionsListForRefundDto dto, SessionInternalHandler<GetTransactionListForRefundOutputData> handler);

    /**
     * Getting details of a transaction
     *
     * @param dto     data for request
     * @param handler implementation of {@link SessionInternalHandler}
     */
    void getTransactionDetails(GetTransactionDetailsDto dto, SessionInternalHandler<GetTransactionDetailsOutputData> handler);

    /**
     * Execution of the "send online" command during transaction. Not available for cash transactions
     */
    void sendOnline();

    /**
     * Set information provided by the user during the transaction execution
     *
     * @param transactionConfirmationDto {@link TransactionConfirmationDto}
     */
    void setUserInformation(TransactionConfirmationDto transactionConfirmationDto);

    /**
     * Revert current operation during transaction execution
     */
    void revertCurrentOperation();

    /**
     * Complete the transaction execution
     */
    void completeTransaction();

    /**
     * Try to execute the last request again during transaction execution
     */
    void tryToRepeatExecuteLastRequest();

    /**
     * Resend receipt for previously executed transaction
     *
     * @param dto     data for request
     * @param handler implementation of {@link SessionInternalHandler}
     */
    void resendReceipt(ResendReceiptDto dto, SessionInternalHandler<ResendReceiptOutputData> handler);
}
