/*
 * Runs cash payments, transaction listing, details lookup, receipt resending and both cash refund
 * flows through the SDK transaction manager against the server started by Mpos. Each step calls a
 * manager method and then blocks on the callback the flow should fire next, so the order of calls
 * in a test follows the order in which the SDK asks for data. A fresh Mpos is built by each test
 * and shut down in close, and list results are read newest first.
 */
package ru.fenvavo.mpos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.library.external.transactions.CashPaymentCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EasyCashRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionDetailsCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ResendReceiptCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionsListCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;

@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

    /**
     * Assigned at the start of every test so each can pick its format and reader type; close stops
     * both the client and the server it holds.
     */
    private Mpos mpos;

    @After
    public void close() {
        mpos.close();
    }

    /**
     * Runs one complete cash payment: amount, user data, then completion. The returned
     * TransactionData is taken from onTransactionDataReceived, before completeTransaction, because
     * the completion callback is awaited only for its arrival.
     */
    private TransactionData pay(long amount) throws InterruptedException {
        mpos.client.getTransactionManager().makeCashPayment(mpos.handler(CashPaymentCallbackHandler.class));
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(amount);
        mpos.await("onUserInformationRequested");
        // Only the phone argument is filled; cashPaymentListDetailsAndReceipt reads this phone
        // back through getPhone, so both places must agree.
        mpos.client.getTransactionManager().sendTransactionUserData(null, "79005556677", null);
        TransactionData data = (TransactionData) mpos.await("onTransactionDataReceived")[0];
        mpos.client.getTransactionManager().completeTransaction();
        mpos.await("onTransactionCompleted");
        return data;
    }

    private List<Transaction> list() throws InterruptedException {
        mpos.client.getTransactionManager().getTransactionsList(mpos.handler(GetTransactionsListCallbackHandler.class), 10, 0);
        // The unchecked cast relies on onTransactionsListReceived carrying the list as its first
        // argument.
        return (List<Transaction>) mpos.await("onTransactionsListReceived")[0];
    }

    @Test
    public void cashPaymentListDetailsAndReceipt() throws Exception {
        mpos = new Mpos(Format.JSON, "12");
        mpos.activate(ActivationType.PHONE, "79001112233", "1234");
        TransactionData first = pay(15000);
        TransactionData second = pay(2500);
        // Consecutive payments get consecutive numbers. The int cast unboxes the second number so
        // both sides are compared as numbers rather than as boxed objects.
        assertEquals(first.getTransactionNumber() + 1, (int) second.getTransactionNumber());

        List<Transaction> list = list();
        // The list is newest first: index 0 is the 2500 payment and index 1 the 15000 one.
        assertEquals(2, list.size());
        assertEquals(Long.valueOf(2500), list.get(0).getAmount());
        assertEquals(first.getTransactionNumber(), list.get(1).getTransactionNumber());

        Transaction listed = list.get(1);
        // Details are looked up by operational day, transaction number and terminal id, all taken
        // from the same list row.
        mpos.client.getTransactionManager().getTransactionDetails(mpos.handler(GetTransactionDetailsCallbackHandler.class),
                listed.getOperationalDayNumber(), listed.getTransactionNumber(), listed.getMobileTerminalId());
        Transaction details = (Transaction) mpos.await("onTransactionDetailsReceived")[0];
        assertEquals(Long.valueOf(15000), details.getAmount());
        assertEquals("79005556677", details.getPhone());

        // The listed Transaction itself is passed along with an e-mail; success arrives on the
        // generic onCompleted callback.
        mpos.client.getTransactionManager().resendReceipt(mpos.handler(ResendReceiptCallbackHandler.class), listed,
                "buyer@example.org", null);
        Result sent = (Result) mpos.await("onCompleted")[0];
        assertEquals(ResultType.SUCCESSFUL, sent.getResultType());
    }

    @Test
    public void easyAndClassicCashRefunds() throws Exception {
        mpos = new Mpos(Format.JSON, "12");
        mpos.activate(ActivationType.PHONE, "79001112233", "1234");
        pay(15000);
        // Read right after the first payment, index 0 is the 15000 payment; later payments and
        // refunds push it back to index 2.
        Transaction payment = list().get(0);
        pay(7000);

        // In the easy refund the SDK first asks for the original payment and a partial amount,
        // then for user data, where only the e-mail is given.
        mpos.client.getTransactionManager().makeCashRefund(mpos.handler(EasyCashRefundCallbackHandler.class));
        mpos.await("onRefundDataRequested");
        mpos.client.getTransactionManager().setRefundData(payment, 5000L);
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData(null, null, "buyer@example.org");
        mpos.await("onTransactionCompleted");
        // The list is now refund, 7000 payment, 15000 payment; 15000 - 5000 = 10000 is still
        // refundable on the original payment.
        assertEquals(Long.valueOf(10000), list().get(2).getAmountAvailableToBeRefunded());

        // In the classic refund the SDK asks for a date first, then offers the transactions of
        // that date for selection.
        mpos.client.getTransactionManager().makeCashRefund(mpos.handler(CashRefundCallbackHandler.class));
        mpos.await("onTransactionDateRequested");
        mpos.client.getTransactionManager().setTransactionDate(new Date());
        List<Transaction> refundable = (List<Transaction>) mpos.await("onTransactionSelectionRequested")[0];
        // The three entries come in the same newest-first order as the list (easy refund, 7000
        // payment, 15000 payment), so index 1 is the 7000 payment.
        assertEquals(3, refundable.size());
        mpos.client.getTransactionManager().selectTransaction(refundable.get(1));
        mpos.await("onUserInformationRequested");
        // No amount is asked for in this flow; the assertions below show that the whole 7000 is
        // refunded.
        mpos.client.getTransactionManager().sendTransactionUserData(null, null, null);
        mpos.await("onTransactionCompleted");
        // The new refund heads the list with 7000, and the refunded payment, now at index 2 behind
        // both refunds, has 0 left.
        assertEquals(Long.valueOf(7000), list().get(0).getAmount());
        assertEquals(Long.valueOf(0), list().get(2).getAmountAvailableToBeRefunded());
    }
}
