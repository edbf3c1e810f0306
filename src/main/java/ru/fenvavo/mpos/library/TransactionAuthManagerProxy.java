/*
 * Wraps a TransactionManager and, for each call, either forwards it straight through or gates it.
 * The gate covers exactly the methods that take a callback handler: each locks the client
 * interface instance and checks the dispatcher's authorization, then delegates only when
 * authorized and otherwise reports notAuthorized to the given callback. The remaining methods
 * forward with neither lock nor check, except the repeat-last-request call, which takes the lock
 * alone.
 */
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
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;

public class TransactionAuthManagerProxy implements TransactionManager {
    /**
     * The delegate that does the actual work; gated methods reach it only after the authorization
     * check passes.
     */
    private final TransactionManager transactionManager;
    /**
     * Used only as a lock. In M4BankMposClientInterfaceImpl this is the same object whose cancel,
     * shutdown and expireSession are synchronized, so gated calls exclude them.
     */
    private final M4BankMposClientInterface m4BankMposClientInterface;
    private final ServiceDispatcher serviceDispatcher;
    /**
     * No arguments are null-checked; a null delegate or dispatcher fails only when a method first
     * uses it.
     */
    public TransactionAuthManagerProxy(TransactionManager transactionManager, M4BankMposClientInterface m4BankMposClientInterface, ServiceDispatcher serviceDispatcher){
        this.transactionManager = transactionManager;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
        this.serviceDispatcher = serviceDispatcher;
    }

    @Override
    public void makeCardPayment(CardPaymentCallbackHandler callbackHandler) {
        // The check and the delegation happen under one lock, so expireSession, which clears
        // authorization under the same monitor, cannot run between them. If the delegate calls
        // back into a synchronized client method on this thread, reentrancy lets it proceed.
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeCardPayment(callbackHandler);
            } else {
                // The delegate is not called. A null callbackHandler throws NullPointerException
                // here instead of the refusal being reported.
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void makeCashPayment(CashPaymentCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeCashPayment(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void makeCardRefund(CardRefundCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeCardRefund(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void makeCashRefund(CashRefundCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeCashRefund(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void makeReversal(ReversalCallbackHandler callbackHandler) {
        // Both reversal variants use the same gate and differ only in which delegate method runs.
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeReversal(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void makeReversalWithCardReader(CardReversalCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeReversalWithCardReader(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void revertCurrentOperation() {
        // Ungated: no lock and no authorization check, so this runs even after authorization has
        // been cleared.
        transactionManager.revertCurrentOperation();
    }

    @Override
    public void makeReconciliation(ReconciliationCallbackHandler callbackHandler) {
        // Reconciliation started with a callback is gated; the during-transaction and continue
        // variants below are not.
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeReconciliation(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void makeReconciliationDuringTransaction() {
        // Passes straight through, like the setters and step methods that follow.
        transactionManager.makeReconciliationDuringTransaction();
    }

    @Override
    public void continueTransactionAfterReconciliation() {
        transactionManager.continueTransactionAfterReconciliation();
    }

    @Override
    public void enterServiceMenu(EnterServiceMenuCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.enterServiceMenu(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void setCardReaderToUse(Reader cardReader) {
        transactionManager.setCardReaderToUse(cardReader);
    }

    @Override
    public void selectCardReader(String cardReader) {
        transactionManager.selectCardReader(cardReader);
    }

    @Override
    public void sendWorkFlowData(List<Parameter> parameters) {
        transactionManager.sendWorkFlowData(parameters);
    }

    @Override
    public void setTransactionAmount(long transactionAmount) {
        transactionManager.setTransactionAmount(transactionAmount);
    }

    @Override
    public void selectTransaction(Transaction transaction) {
        transactionManager.selectTransaction(transaction);
    }

    @Override
    public void setCardShortPan(String cardShortPan, int limit, int offset) {
        transactionManager.setCardShortPan(cardShortPan, limit, offset);
    }

    @Override
    public void setTransactionDate(Date date) {
        transactionManager.setTransactionDate(date);
    }

    @Override
    public void processOnlineTransaction() {
        // Forwards without checking authorization, since only methods that take a callback handler
        // are gated.
        transactionManager.processOnlineTransaction();
    }

    @Override
    public void sendTransactionUserData(String signature, String phoneNumber, String email) {
        transactionManager.sendTransactionUserData(signature, phoneNumber, email);
    }

    @Override
    public void completeTransaction() {
        transactionManager.completeTransaction();
    }

    @Override
    public void getTransactionsList(GetTransactionsListCallbackHandler callbackHandler, int limit, int offset) {
        // The same gate applies to the paged list. Limit and offset go through unchanged:
        // TransactionManager defines defaults of 20 and 0, but they are not applied here.
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.getTransactionsList(callbackHandler, limit, offset);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void getTransactionDetails(GetTransactionDetailsCallbackHandler callbackHandler, int operationalDayNumber, int transactionNumber, int mobileTerminalId) {
        // The gated overload; the parameterless getTransactionDetails below is ungated and relies
        // on parameters already being set.
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.getTransactionDetails(callbackHandler, operationalDayNumber, transactionNumber, mobileTerminalId);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void getTransactionDetails() {
        transactionManager.getTransactionDetails();
    }

    @Override
    public void tryToReconnectToCardReader() {
        transactionManager.tryToReconnectToCardReader();
    }

    @Override
    public void makeCardRefund(EasyCardRefundCallbackHandler callbackHandler) {
        // The Easy handler overloads of makeCardRefund and makeCashRefund are chosen by the
        // handler's static type and use the same gate.
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeCardRefund(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void setRefundData(Transaction selectedTransaction, Long cardRefundAmount) {
        transactionManager.setRefundData(selectedTransaction, cardRefundAmount);
    }

    @Override
    public void makeCashRefund(EasyCashRefundCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.makeCashRefund(callbackHandler);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void tryToRepeatExecuteLastRequestInTransaction() {
        // Takes the lock but skips the authorization check, so it serializes with cancel and
        // expireSession yet still runs when not authorized.
        synchronized (m4BankMposClientInterface) {
            transactionManager.tryToRepeatExecuteLastRequestInTransaction();
        }
    }

    @Override
    public void resendReceipt(ResendReceiptCallbackHandler callbackHandler, Transaction transaction, String email, String phoneNumber) {
        // Gated like the other entry points; the email and phone number pass through unchecked.
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                transactionManager.resendReceipt(callbackHandler, transaction, email, phoneNumber);
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }
}
