package ru.fenvavo.mpos.library;

import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.library.external.transactions.CardPaymentCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardReversalCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashPaymentCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EasyCardRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EasyCashRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EnterServiceMenuCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionDetailsCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionsListCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ResendReceiptCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReversalCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;

/**
 * Public operations for interacting with terminal device
 */
public interface TransactionManager {

    /**
     * Paging defaults for list and short-PAN queries; offset 0 is the first page, and the limit is
     * the page size of 20.
     */
    public static final int DEFAULT_LIMIT = 20;
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Make card payment
     *
     * @param callbackHandler
     */
    public void makeCardPayment(CardPaymentCallbackHandler callbackHandler);

    /**
     * Make cash payment
     *
     * @param callbackHandler
     */
    public void makeCashPayment(CashPaymentCallbackHandler callbackHandler);

    /**
     * Make card refund online
     *
     * @param callbackHandler
     */
    public void makeCardRefund(CardRefundCallbackHandler callbackHandler);

    /**
     * Make card refund online
     *
     * @param callbackHandler
     */
    public void makeCardRefund(EasyCardRefundCallbackHandler callbackHandler);

    /**
     * Make cash refund
     *
     * @param callbackHandler
     */
    public void makeCashRefund(CashRefundCallbackHandler callbackHandler);

    /**
     * Make cash refund
     *
     * @param callbackHandler
     */
    public void makeCashRefund(EasyCashRefundCallbackHandler callbackHandler);

    /**
     * Make reversal without card reader
     *
     * @param callbackHandler
     */
    public void makeReversal(ReversalCallbackHandler callbackHandler);

    /**
     * Make reversal with card reader
     *
     * @param callbackHandler
     */
    public void makeReversalWithCardReader(CardReversalCallbackHandler callbackHandler);

    /**
     * make reconciliation operation
     *
     * @param callbackHandler
     */
    public void makeReconciliation(ReconciliationCallbackHandler callbackHandler);

    /**
     * make reconciliation operation during any transaction
     */
    public void makeReconciliationDuringTransaction();

    /**
     * revert current operation
     */
    public void revertCurrentOperation();

    /**
     * execute commands in queue after reconciliation finishes
     */
    public void continueTransactionAfterReconciliation();

    /**
     * enters service menu
     * @param callbackHandler
     */
    public void enterServiceMenu(EnterServiceMenuCallbackHandler callbackHandler);

    /**
     * set card reader to use
     *
     * @param cardReader
     */
    public void setCardReaderToUse(Reader cardReader);

    /**
     * select card reader by name
     *
     * @param cardReader
     */

    public void selectCardReader(String cardReader);

    /**
     * send workflow data
     *
     * @param parameters
     */

    public void sendWorkFlowData(List<Parameter> parameters);

    /**
     * set transaction amount
     *
     * @param transactionAmount
     */
    public void setTransactionAmount(long transactionAmount);


    /**
     * select transaction for refund
     *
     * @param transaction
     */
    public void selectTransaction(Transaction transaction);


    /**
     * set transaction card S PAN
     *
     * @param transaction
     */
    public void setCardShortPan(String transaction, int limit, int offset);


    /**
     * set transaction date
     *
     * @param transactionDate
     */
    public void setTransactionDate(Date transactionDate);

    /**
     * process online operation (payment or refund)  with card reader
     */
    public void processOnlineTransaction();

    /**
     * @param signature or code
     */
    public void sendTransactionUserData(String signature, String phoneNumber, String email);

    /**
     * complete any operation
     */
    public void completeTransaction();

    /**
     * get transactions list
     *
     * @param getTransactionListCallbackHandler
     * @param limit
     * @param offset
     */
    public void getTransactionsList(GetTransactionsListCallbackHandler getTransactionListCallbackHandler, int limit, int offset);

    /**
     * get transaction details
     *
     * @param transactionDetailsCallbackHandler
     */
    public void getTransactionDetails(GetTransactionDetailsCallbackHandler transactionDetailsCallbackHandler, int periodStartNumber, int dayTrxNumber, int authorNumber);


    /**
     * get transaction details, necessary parameters for details already should be set
     */
    public void getTransactionDetails();

    /**
     * try to reconnect to card reader
     */
    public void tryToReconnectToCardReader();

    /**
     * set refund data
     *
     * @param selectedTransaction
     * @param cardRefundAmount
     */

    public void setRefundData(Transaction selectedTransaction, Long cardRefundAmount);

    /**
     * repeat last request of current transaction
     */
    public void tryToRepeatExecuteLastRequestInTransaction();


    /**
     * resend receipt of a transaction
     *
     * @param resendReceiptCallbackHandler
     * @param selectedTransaction
     * @param email
     * @param phoneNumber
     */
    public void resendReceipt(ResendReceiptCallbackHandler resendReceiptCallbackHandler, Transaction selectedTransaction, String email, String phoneNumber);
}
