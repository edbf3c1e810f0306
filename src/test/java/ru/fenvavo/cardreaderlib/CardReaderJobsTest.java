/*
 * Covers reader jobs that only some families support; each test connects a fresh ReaderBench to
 * the family it needs and presents a card through Card. Roam's written configuration is read back
 * from the RoamDevice that RoamReaderUnifiedAPI returns for RP750x. The D200's own operations
 * report through hostCompleted of a ReaderBench.Operation, and the audio jack is switched through
 * ReaderBench. Card holds the presented card in a static, so takeCardAway clears it after each
 * test.
 */
package ru.fenvavo.cardreaderlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.fenvavo.cardreaderlib.ReaderBench.ELECTRON;
import static ru.fenvavo.cardreaderlib.ReaderBench.VISA;
import static ru.fenvavo.cardreaderlib.ReaderBench.aid;
import static ru.fenvavo.cardreaderlib.ReaderBench.await;
import static ru.fenvavo.cardreaderlib.ReaderBench.components;

import com.valnetia.roamreaderunifiedapi.RoamDevice;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.fenvavo.cardreaderlib.data.ContactlessLimit;
import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionTypeD200;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.util.d200lib.D200Terminal;
import standin.Card;

/**
 * The jobs only some families have: Roam's contactless limits, keys and firmware, the RP350x on the
 * audio jack, the PIN for a swiped card, the choice among a card's applications, and the D200's own
 * operations.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderJobsTest {

    @After
    public void takeCardAway() {
        Card.present(null);
    }

    @Test
    public void roamKeepsTheServersContactlessLimitsAndPinKey() {
        CardReader reader = new ReaderBench().connect(ReaderType.ROAM_PAD_NFC);
        // The limits are given in hex for currency 643, which is kept here. With 840 in the next
        // test, the fallback is used instead.
        ReaderBench.configure(reader, true, Arrays.asList(aid(VISA, AppIdType.CONTACTLESS,
                new ContactlessLimit(null, "000003E8", "000001F4", "00000064", "643"))));

        // ROAM_PAD_NFC writes to the RP750x device manager, so that is the one read back. Only the
        // first contactless AID is checked, since one was configured.
        RoamDevice device = (RoamDevice) RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);
        ApplicationIdentifier written = device.getContactlessAids().iterator().next();
        // The hex limits 000003E8 and 000001F4 come back as the decimal digit strings of the same
        // values, 1000 and 500, padded to eight characters.
        assertEquals("00001000", written.getTxnLimit());
        assertEquals("00000500", written.getCVMLimit());
        // Only the first 38 characters of the written PIN key are compared.
        assertTrue(device.getTerminalPinKey().startsWith("0123456789ABCDEFFEDCBA9876543210A1B2C3"));
    }

    /** A contactless AID with limits only in another currency gets the fallback limit 0x989680, written as "10000000". */
    @Test
    public void roamWritesTheFallbackContactlessLimitInDecimal() {
        CardReader reader = new ReaderBench().connect(ReaderType.ROAM_PAD_NFC);
        ReaderBench.configure(reader, true, Arrays.asList(aid(VISA, AppIdType.CONTACTLESS,
                new ContactlessLimit(null, "000003E8", "000001F4", "00000064", "840"))));

        RoamDevice device = (RoamDevice) RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);
        ApplicationIdentifier written = device.getContactlessAids().iterator().next();
        assertEquals("txn limit", "10000000", written.getTxnLimit());
        assertEquals("cvm limit", "10000000", written.getCVMLimit());
    }

    /** The Red reader's chip payment completes when the host answers just "ff", as that answer carries response code 00. */
    @Test
    public void redCompletesWhenTheHostAnswersFf() {
        CardReader reader = new ReaderBench().connect(ReaderType.CCT_RED);
        ReaderBench.configure(reader, false, Arrays.asList(aid(VISA, AppIdType.CONTACT, null)));
        Card.present(new Card(Card.Entry.CHIP, "4111111111111111", "2512", "IVANOV/IVAN").application(VISA, "VISA CREDIT"));

        ReaderBench.Operation operation = new ReaderBench.Operation(reader);
        operation.hostTlv = "ff";
        operation.read(components(TransactionType.PAYMENT, "1500"));
        await(operation::ended);
        assertEquals(null, operation.error);
        assertEquals(CompleteType.COMPLETE, operation.completed);
        reader.disconnectWithOutCallBacks();
    }

    @Test
    public void swipedCardGetsThePinOnThePadOnly() {
        Card card = new Card(Card.Entry.STRIPE, "4276380012345678", "2611", "SIDOROV/S").pin("4321");
        // The card is presented once and read by both families in turn. Each reader is connected
        // fresh and disconnected without callbacks before the next.
        Card.present(card);
        for (ReaderType type : new ReaderType[]{ReaderType.ROAM_PAD, ReaderType.CCT_RED}) {
            CardReader reader = new ReaderBench().connect(type);
            ReaderBench.Operation operation = new ReaderBench.Operation(reader);
            // A PIN is asked only where the reader has a PIN pad. The PIN-data check below expects
            // that to be ROAM_PAD and not CCT_RED.
            operation.pinRequired = reader.isPinPad();
            operation.read(components(TransactionType.PAYMENT, "990"));
            await(operation::ended);

            assertEquals(CardTransType.MAGNETIC_STRIPE, operation.cardType);
            assertNotNull(operation.card.getEncryptData());
            assertNotNull(operation.card.getKsn());
            if (type == ReaderType.CCT_RED) {
                // For CCT_RED, the enciphered track 2 must equal Card.encipher applied with the
                // KSN the reader reported.
                assertEquals(Card.encipher(card.track2(), operation.card.getKsn()), operation.card.getEncryptData());
            }
            assertEquals(type == ReaderType.ROAM_PAD, operation.card.getPinData() != null);
            reader.disconnectWithOutCallBacks();
        }
    }

    @Test
    public void cardWithSeveralApplicationsUsesTheChosenOne() {
        // Two applications on one chip, with both AIDs configured, so the reader has to ask which
        // one to use.
        Card.present(new Card(Card.Entry.CHIP, "4111111111111111", "2512", "IVANOV/IVAN")
                .application(VISA, "VISA CREDIT").application(ELECTRON, "VISA ELECTRON"));
        for (ReaderType type : new ReaderType[]{ReaderType.ROAM_DATA, ReaderType.CCT_RED}) {
            CardReader reader = new ReaderBench().connect(type);
            ReaderBench.configure(reader, false, Arrays.asList(aid(VISA, AppIdType.CONTACT, null),
                    aid(ELECTRON, AppIdType.CONTACT, null)));
            ReaderBench.Operation operation = new ReaderBench.Operation(reader);
            // The operation answers the choice with VISA ELECTRON. The offered list must hold both
            // names in card order, card data must come once, and the online request must carry tag
            // 4F of length 07 followed by the ELECTRON identifier.
            operation.application = "VISA ELECTRON";
            operation.read(components(TransactionType.PAYMENT, "1500"));
            await(operation::ended);

            assertEquals(Arrays.asList("VISA CREDIT", "VISA ELECTRON"), operation.applications);
            assertEquals(1, operation.cardDataCount);
            assertTrue(operation.onlineTlv, operation.onlineTlv.contains("4F07" + ELECTRON));
            assertEquals(CompleteType.COMPLETE, operation.completed);
            reader.disconnectWithOutCallBacks();
        }
    }

    @Test
    public void d200RevertsTheLastPaymentReconcilesAndOpensTheServiceMenu() {
        // This host approves every request with result 0, so the reversal and the reconciliation
        // both succeed.
        D200Terminal.connectHost((operation, amount, currency, pan, rrn) ->
                new D200Terminal.Answer(0, "654321", "000000000042", null));
        Card.present(new Card(Card.Entry.CONTACTLESS, "5413330089020011", "2612", "PETROV/PETR").application("A0000000041010", "MASTERCARD"));
        CardReaderD200 reader = (CardReaderD200) new ReaderBench().connect(ReaderType.D200);

        ReaderBench.Operation payment = new ReaderBench.Operation(reader).read(components(TransactionType.PAYMENT, "700"));
        await(payment::ended);
        reader.completeTransaction(false);
        // hostCompleted is cleared before each revert so that the assertions read the revert's own
        // answer, not the payment's.
        payment.hostCompleted = null;
        reader.revertLastOperation();
        await(payment::ended);
        assertEquals(TransactionTypeD200.REVERSAL_OF_LAST, payment.hostCompleted.getTransactionTypeD200());
        assertEquals(0, payment.hostCompleted.getResultCode());

        payment.hostCompleted = null;
        // A second revert finds the last payment already reversed and must report
        // NOTHING_TO_REVERSE.
        reader.revertLastOperation();
        await(payment::ended);
        assertEquals("nothing is left to revert", D200Terminal.NOTHING_TO_REVERSE, payment.hostCompleted.getResultCode());

        // A new payment of 300 is made and awaited before the reconciliation, whose receipt must
        // show that sum.
        await(new ReaderBench.Operation(reader).read(components(TransactionType.PAYMENT, "300"))::ended);
        ReaderBench.Operation reconciliation = new ReaderBench.Operation(reader);
        reader.reconciliation(reconciliation);
        await(reconciliation::ended);
        assertEquals(0, reconciliation.hostCompleted.getResultCode());
        assertTrue(reconciliation.hostCompleted.getReceipt().contains("Сумма: 300"));

        ReaderBench.Operation serviceMenu = new ReaderBench.Operation(reader);
        // The service menu reports through the hostCompleted of the operation passed in, like the
        // reconciliation.
        reader.enterServiceMenu(serviceMenu);
        await(serviceMenu::ended);
        assertEquals(0, serviceMenu.hostCompleted.getResultCode());
    }

    /** The RP350x hangs on the audio jack: pulled out, it is reported gone; put back, connected again. */
    @Test
    public void roamDataFollowsTheAudioJack() {
        ReaderBench bench = new ReaderBench();
        CardReader reader = bench.connect(ReaderType.ROAM_DATA);
        // 0 pulls the jack out and 1 plugs it back. Unplugging must count as one reported
        // disconnect and drop the link; plugging back must reconnect without another connect call.
        ReaderBench.plugAudioJack(0);
        await(() -> bench.disconnects == 1 && !reader.isConnected());
        ReaderBench.plugAudioJack(1);
        await(reader::isConnected);
        reader.disconnectWithOutCallBacks();
    }

    @Test
    public void roamInstallsFirmware() {
        CardReader reader = new ReaderBench().connect(ReaderType.ROAM_PAD);
        // An empty firmware image is accepted with status success, and the reader's version then
        // contains the package name asserted below.
        assertEquals("success", ReaderBench.status(h -> reader.installFirmWare(new byte[0], h)));
        assertTrue(ReaderBench.readInfo(reader).getReaderVersion().contains("STAND-IN cctfullpackagedevunit29"));
    }
}
