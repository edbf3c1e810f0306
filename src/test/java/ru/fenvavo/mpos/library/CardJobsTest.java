/*
 * Runs card operations end to end: payments, refunds, reversals, reconciliation, reverting a
 * payment, the service menu, registration with an extra reader and a payment with a workflow step.
 * startD200 activates an account, installs a host answer function on D200Terminal and presents a
 * chip card through static Card state. Each flow waits for a named callback with mpos.await before
 * sending the matching answer, so the order of awaits and sends follows the SDK's prompts. Static
 * card and host state is cleared after every test.
 */
package ru.fenvavo.mpos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardPaymentCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardReversalCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EasyCardRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EnterServiceMenuCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionsListCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReversalCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.util.d200lib.D200Terminal;
import standin.Card;

/** Card jobs with the D200 terminal stand-in (json) and its bank host played by the test. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    private Mpos mpos;
    /**
     * Incremented by the host function on every call, so each approval gets its own codes. The
     * first call gives "A00001" and "700000000001", the second "A00002" and "700000000002".
     */
    private int hostCalls;

    @After
    public void close() {
        // Card and D200Terminal hold static state, so both are cleared to keep the next test from
        // inheriting this test's card or host.
        mpos.close();
        Card.present(null);
        D200Terminal.connectHost(null);
    }

    /**
     * The activation result is not checked here. The installed host approves every operation with
     * result 0 and sequential codes from hostCalls.
     */
    private void startD200() throws Exception {
        mpos = new Mpos(Format.JSON, "12");
        mpos.activate(ActivationType.PHONE, "79001112233", "1234");
        D200Terminal.connectHost((operation, amount, currency, pan, rrn) ->
                new D200Terminal.Answer(0, String.format("A%05d", ++hostCalls), String.format("7000000000%02d", hostCalls), "APPROVED"));
        Card.present(new Card(Card.Entry.CHIP, "4111111111111111", "2712", "IVANOV/IVAN").application("A0000000031010", "VISA"));
    }

    /**
     * Runs one full payment of the given amount: amount, user data with a signature and an e-mail,
     * then confirmation. The transaction data are captured before completeTransaction, so they
     * show what the host returned, not the completed state.
     */
    private TransactionData payByCard(long amount) throws InterruptedException {
        mpos.client.getTransactionManager().makeCardPayment(mpos.handler(CardPaymentCallbackHandler.class));
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(amount);
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData("c2lnbmF0dXJl", null, "buyer@example.org");
        TransactionData data = (TransactionData) mpos.await("onTransactionDataReceived")[0];
        mpos.client.getTransactionManager().completeTransaction();
        mpos.await("onTransactionCompleted");
        return data;
    }

    @Test
    public void cardPaymentOnD200() throws Exception {
        startD200();
        TransactionData data = payByCard(12345);
        // The PAN is shown masked to its first six and last four digits, and the RRN comes from
        // the first host call.
        assertEquals("411111******1111", data.getCardNumber());
        assertEquals("700000000001", data.getRrn());
    }

    /**
     * Refunds one 10000 payment twice: 4000 found by short PAN, then 6000 through the easy refund,
     * which takes the transaction and amount directly. The list is expected with the newest entry
     * first, the 6000 refund. Its third entry is the original payment with 10000 - 4000 - 6000 = 0
     * left to refund.
     */
    @Test
    public void cardRefundsOnD200() throws Exception {
        startD200();
        payByCard(10000);

        mpos.client.getTransactionManager().makeCardRefund(mpos.handler(CardRefundCallbackHandler.class));
        mpos.await("onCardShortPanRequested");
        // The short PAN is the last four digits of the presented card.
        mpos.client.getTransactionManager().setCardShortPan("1111", 20, 0);
        List<Transaction> found = (List<Transaction>) mpos.await("onTransactionSelectionRequested")[0];
        mpos.client.getTransactionManager().selectTransaction(found.get(0));
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(4000);
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData("c2lnbmF0dXJl", null, null);
        mpos.await("onTransactionCompleted");

        mpos.client.getTransactionManager().makeCardRefund(mpos.handler(EasyCardRefundCallbackHandler.class));
        mpos.await("onRefundDataRequested");
        mpos.client.getTransactionManager().setRefundData(found.get(0), 6000L);
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData("c2lnbmF0dXJl", null, null);
        mpos.await("onTransactionCompleted");

        mpos.client.getTransactionManager().getTransactionsList(mpos.handler(GetTransactionsListCallbackHandler.class), 10, 0);
        List<Transaction> list = (List<Transaction>) mpos.await("onTransactionsListReceived")[0];
        assertEquals(Long.valueOf(6000), list.get(0).getAmount());
        assertEquals(Long.valueOf(0), list.get(2).getAmountAvailableToBeRefunded());
    }

    /**
     * Makes two payments, 3000 and 4000. A plain reversal of the first match, expected to be the
     * 3000 payment, leaves only the 4000 payment for the reversal with the card reader. Once that
     * is reversed too, a third search reports through onCompleted that nothing was found, instead
     * of offering a selection.
     */
    @Test
    public void reversalsWithAndWithoutReader() throws Exception {
        startD200();
        payByCard(3000);
        payByCard(4000);

        mpos.client.getTransactionManager().makeReversal(mpos.handler(ReversalCallbackHandler.class));
        mpos.await("onCardShortPanRequested");
        mpos.client.getTransactionManager().setCardShortPan("1111", 20, 0);
        List<Transaction> found = (List<Transaction>) mpos.await("onTransactionSelectionRequested")[0];
        assertEquals(Long.valueOf(3000), found.get(0).getAmount());
        mpos.client.getTransactionManager().selectTransaction(found.get(0));
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData(null, null, null);
        mpos.await("onTransactionCompleted");

        mpos.client.getTransactionManager().makeReversalWithCardReader(mpos.handler(CardReversalCallbackHandler.class));
        mpos.await("onCardShortPanRequested");
        mpos.client.getTransactionManager().setCardShortPan("1111", 20, 0);
        found = (List<Transaction>) mpos.await("onTransactionSelectionRequested")[0];
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(4000), found.get(0).getAmount());
        mpos.client.getTransactionManager().selectTransaction(found.get(0));
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData(null, null, null);
        mpos.await("onTransactionCompleted");

        mpos.client.getTransactionManager().makeReversal(mpos.handler(ReversalCallbackHandler.class));
        mpos.await("onCardShortPanRequested");
        mpos.client.getTransactionManager().setCardShortPan("1111", 20, 0);
        assertEquals("No transactions has been found", ((Result) mpos.await("onCompleted")[0]).getDescription());
    }

    @Test
    public void reconciliationAloneAndDuringAPayment() throws Exception {
        startD200();
        payByCard(1000);
        mpos.client.getTransactionManager().makeReconciliation(mpos.handler(ReconciliationCallbackHandler.class));
        mpos.await("onTransactionCompleted");

        // Because of the && short-circuit, the counter advances only on "payment" operations. The
        // failure answer comes only on the payment call that brings it to 3, and every other call
        // is approved with fixed codes.
        D200Terminal.connectHost((operation, amount, currency, pan, rrn) -> "payment".equals(operation) && ++hostCalls == 3
                ? new D200Terminal.Answer(4134, null, null, "Reconciliation required")
                : new D200Terminal.Answer(0, "B00001", "800000000001", "APPROVED"));
        CardPaymentCallbackHandler callback = mpos.handler(CardPaymentCallbackHandler.class);
        mpos.client.getTransactionManager().makeCardPayment(callback);
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(500);
        // The failed host answer turns into a reconciliation prompt in the middle of the payment.
        // The payment continues only after reconciliation completes and
        // continueTransactionAfterReconciliation is called.
        mpos.await("onReconciliationRequiredToProcess");
        mpos.client.getTransactionManager().makeReconciliationDuringTransaction();
        mpos.await("onReconciliationCompleted");
        mpos.client.getTransactionManager().continueTransactionAfterReconciliation();
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData("c2lnbmF0dXJl", null, null);
        TransactionData data = (TransactionData) mpos.await("onTransactionDataReceived")[0];
        assertEquals(Integer.valueOf(3), data.getOperationalDayNumber());
    }

    @Test
    public void revertOfTheCurrentPaymentAndServiceMenu() throws Exception {
        startD200();
        mpos.client.getTransactionManager().makeCardPayment(mpos.handler(CardPaymentCallbackHandler.class));
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(700);
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData("c2lnbmF0dXJl", null, null);
        mpos.await("onTransactionDataReceived");
        // The payment is reverted at the point where payByCard would complete it, and the revert
        // still ends with onTransactionCompleted.
        mpos.client.getTransactionManager().revertCurrentOperation();
        mpos.await("onTransactionCompleted");

        mpos.client.getTransactionManager().enterServiceMenu(mpos.handler(EnterServiceMenuCallbackHandler.class));
        assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());
    }

    @Test
    public void registrationAndAnotherReader() throws Exception {
        // No activation here. Registration itself links the first reader through its code and PIN
        // before the login details are asked for.
        mpos = new Mpos(Format.JSON, "12");
        mpos.client.getAuthorizationManager().register(mpos.handler(RegisterCallbackHandler.class));
        mpos.await("onCardReaderCodeAndPinRequested");
        mpos.client.getAuthorizationManager().sendCardReaderCodeAndPin("READER-1", "0000");
        mpos.await("onGettingCardReaderInformationCompleted");
        mpos.await("onLoginAndPasswordRequested");
        mpos.client.getAuthorizationManager().sendLoginPasswordAndFullName("clerk", "secret", "Clerk One");
        assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());

        mpos.client.getCardReaderManager().addAdditionalCardReader(mpos.handler(AddAdditionalCardReaderCallbackHandler.class));
        mpos.await("onCardReaderCodeAndPinRequested");
        mpos.client.getCardReaderManager().sendCardReaderCodeAndPin("READER-2", "1111");
        assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());
        List<Reader> readers = mpos.client.getCardReaderManager().getInformationAboutCardReaders();
        // The added reader appears second in the list, after the one from registration.
        assertEquals(2, readers.size());
        assertEquals(CardReaderType.D200, readers.get(1).getCardReaderType());
    }

    @Test
    public void cardPaymentWithWorkflowOnEmvSwipe() throws Exception {
        // The server is given a workflow step before activation, so the payment asks for workflow
        // data before the amount.
        mpos = new Mpos(Format.JSON, "4");
        mpos.server.setPaymentWorkflowStep("NumDocumentAndName");
        mpos.activate(ActivationType.PHONE, "79001112233", "1234");
        mpos.logOut();
        mpos.logIn("79001112233", "1234");
        // The card is presented only after logging in again and before the payment starts.
        Card.present(new Card(Card.Entry.CHIP, "5500000000000004", "2801", "PETROV/PETR").application("A0000000041010", "MASTERCARD"));

        mpos.client.getTransactionManager().makeCardPayment(mpos.handler(CardPaymentCallbackHandler.class));
        mpos.await("onWorkFlowDataRequested");
        mpos.client.getTransactionManager().sendWorkFlowData(Collections.singletonList(new Parameter().setName("DOC_NUMBER").setValue("42")));
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(2000);
        // Card data come back for online processing here, so the test must call
        // processOnlineTransaction before the flow asks for user data.
        OnlineCardDataDto card = (OnlineCardDataDto) mpos.await("onReceiveCardData")[0];
        assertTrue(card.getMaskedCardNumber(), card.getMaskedCardNumber().endsWith("0004"));
        mpos.client.getTransactionManager().processOnlineTransaction();
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData("c2lnbmF0dXJl", null, null);
        TransactionData data = (TransactionData) mpos.await("onTransactionDataReceived")[0];
        assertEquals("00", data.getHostResultCode());
    }
}
