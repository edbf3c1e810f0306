/*
 * Repeats the same reader jobs over six reader families, one test instance per row of families.
 * Each row gives the reader type, how the card is entered, and its PIN or null. The card is set on
 * Card; for SPIRE it is also turned into a profile for a SpireDeviceStandIn reached over a
 * shadowed Bluetooth socket. For D200, the host's answer comes from the lambda the constructor
 * connects. ReaderBench connects, configures and runs the operations, and its await polls until a
 * condition holds.
 */
package ru.fenvavo.cardreaderlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.fenvavo.cardreaderlib.ReaderBench.APPROVED;
import static ru.fenvavo.cardreaderlib.ReaderBench.DECLINED;
import static ru.fenvavo.cardreaderlib.ReaderBench.VISA;
import static ru.fenvavo.cardreaderlib.ReaderBench.aid;
import static ru.fenvavo.cardreaderlib.ReaderBench.await;
import static ru.fenvavo.cardreaderlib.ReaderBench.components;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.util.d200lib.D200Terminal;
import spire.device.SpireDeviceStandIn;
import standin.Card;

/**
 * The jobs every reader family does, through SelectCardReaderManager and the CardReader API as the
 * SDK calls them: connect, reader information, disconnect; configuration; a payment completed with
 * the host's answer, approved and declined.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CardReaderFamiliesTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> families() {
        // Only ROAM_PAD_NFC reads the card contactless. ROAM_PAD, D200 and SPIRE are given PIN
        // 1234, and the rest get a card without a PIN.
        return Arrays.asList(new Object[][]{
                {ReaderType.ROAM_DATA, Card.Entry.CHIP, null},
                {ReaderType.ROAM_PAD, Card.Entry.CHIP, "1234"},
                {ReaderType.ROAM_PAD_NFC, Card.Entry.CONTACTLESS, null},
                {ReaderType.CCT_RED, Card.Entry.CHIP, null},
                {ReaderType.D200, Card.Entry.CHIP, "1234"},
                {ReaderType.SPIRE, Card.Entry.CHIP, "1234"},
        });
    }

    private final ReaderType type;
    private final Card.Entry entry;
    private final String pin;
    private final ReaderBench bench = new ReaderBench();
    private boolean hostApproves = true;
    private SpireDeviceStandIn posMate;

    public CardReaderFamiliesTest(ReaderType type, Card.Entry entry, String pin) {
        this.type = type;
        this.entry = entry;
        this.pin = pin;
        // The lambda reads hostApproves each time the host is asked, not when the lambda is made,
        // so setting it false later in a test turns D200's next answers into declines. Approval is
        // result 0 with its codes; a decline is result 116 with a message.
        D200Terminal.connectHost((operation, amount, currency, pan, rrn) -> hostApproves
                ? new D200Terminal.Answer(0, "123456", "000000000001", null)
                : new D200Terminal.Answer(116, null, null, "Недостаточно средств"));
    }

    /** A PosMate paired with the phone, its Bluetooth socket wired to the Spire device stand-in. */
    @Before
    public void pairPosMate() throws Exception {
        // Runs before every family, not only SPIRE. The paired device's socket feeds its input
        // from posMate and sends its output to posMate.hostOutput().
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:12:6F:00:00:01");
        shadowOf(device).setName("PosMate 0001");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device)));
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")));
        posMate = new SpireDeviceStandIn("SPM20417", "2.4.11", socket.getInputStreamFeeder());
        socket.setOutputStream(posMate.hostOutput());
    }

    @After
    public void takeCardAway() {
        Card.present(null);
    }

    private void present(Card card) {
        Card.present(card);
        // The profile mirrors the card: its PAN, name, cryptogram, masked and enciphered track 2,
        // and KSN. The masked track keeps the first six and last four digits of a 16-digit PAN, so
        // 4111111111111111 with expiry 2512 gives 411111******1111=2512.
        SpireDeviceStandIn.CardProfile profile = new SpireDeviceStandIn.CardProfile('I', VISA);
        profile.tags.put("5A", card.pan);
        profile.tags.put("50", Card.asciiHex("VISA CREDIT"));
        profile.tags.put("9F26", card.generateAc("spire"));
        profile.maskedTrack2 = card.pan.substring(0, 6) + "******" + card.pan.substring(12) + "=" + card.expiry;
        profile.encryptedTrack2 = Card.encipher(card.track2(), "SPM20417");
        profile.ksn = "FFFF0001";
        profile.clearTrack2Length = card.track2().length();
        // A PIN block and its KSN are set only for a card that has a PIN.
        if (card.pin != null) {
            profile.encryptedPin = card.pinBlock(card.pin, "SPM20417");
            profile.pinKsn = "FFFF0002";
        }
        posMate.present(profile);
    }

    @Test
    public void connectsReadsInformationAndDisconnects() {
        CardReader reader = bench.connect(type);
        assertTrue(reader.isConnected());

        ReaderInfo info = ReaderBench.readInfo(reader);
        assertNotNull(info.getReaderVersion());
        // Either identifier passes, since a family may report only one of them.
        assertTrue("registration needs the serial or the KSN", info.getSerialNumber() != null || info.getKsn() != null);

        // A disconnect without callbacks must not raise bench.disconnects. The await first makes
        // sure the link has really dropped.
        reader.disconnectWithOutCallBacks();
        await(() -> !reader.isConnected());
        assertEquals("a disconnect without callbacks is not reported", 0, bench.disconnects);

    }

    @Test
    public void paysAndCompletesWithTheHostsAnswer() {
        CardReader reader = bench.connect(type);
        // The entry decides both the contactless flag and the AID type. A family may answer
        // unsupported for a step it lacks, and that is accepted.
        List<String> outcomes = ReaderBench.configure(reader, entry == Card.Entry.CONTACTLESS,
                Arrays.asList(aid(VISA, entry == Card.Entry.CONTACTLESS ? AppIdType.CONTACTLESS : AppIdType.CONTACT, null)));
        for (String outcome : outcomes) {
            assertTrue(outcome, outcome.equals("success") || outcome.equals("unsupported"));
        }
        present(new Card(entry, "4111111111111111", "2512", "IVANOV/IVAN").application(VISA, "VISA CREDIT").pin(pin));

        ReaderBench.Operation approved = new ReaderBench.Operation(reader).read(components(TransactionType.PAYMENT, "1500"));
        await(approved::ended);
        assertEquals(null, approved.error);
        // D200 reports only the host's completion, so its checks differ. The other families expose
        // the card type, the online TLV containing tag 9F26 with length 08, and the PIN flag.
        // COMPLETE is asserted only for chip entry.
        if (type == ReaderType.D200) {
            assertEquals(0, approved.hostCompleted.getResultCode());
            assertEquals(CardTransType.CONTACT_EMV, approved.hostCompleted.getCardEntryType());
            assertTrue(approved.hostCompleted.isPinEntered());
        } else {
            assertEquals(entry == Card.Entry.CHIP ? CardTransType.CONTACT_EMV : CardTransType.CONTACTLESS_EMV, approved.cardType);
            assertTrue("the online request carries the cryptogram", approved.onlineTlv.contains("9F2608"));
            assertEquals(pin != null, approved.card.getPinEntered());
            if (entry == Card.Entry.CHIP) {
                assertEquals(CompleteType.COMPLETE, approved.completed);
            }
        }
        reader.completeTransaction(false);
        // After completing, the reader is given 300 ms before the next operation starts on it.
        settle();

        // The decline reaches D200 through hostApproves as result 116, and the other families
        // through the DECLINED host TLV; a chip payment must then end in DECLINE.
        hostApproves = false;
        ReaderBench.Operation declined = new ReaderBench.Operation(reader);
        declined.hostTlv = DECLINED;
        declined.read(components(TransactionType.PAYMENT, "2500"));
        await(declined::ended);
        if (type == ReaderType.D200) {
            assertEquals(116, declined.hostCompleted.getResultCode());
        } else if (entry == Card.Entry.CHIP) {
            assertEquals(CompleteType.DECLINE, declined.completed);
        }
        // If the declined payment went online, its request must not be the approved request sent
        // again.
        assertFalse(declined.online && declined.onlineTlv.equals(approved.onlineTlv));

        // stopReader, unlike disconnectWithOutCallBacks, must be reported exactly once.
        bench.manager.stopReader();
        await(() -> bench.disconnects == 1);
    }

    private static void settle() {
        // end is fixed before the wait, so the condition turns true 300 ms later however often
        // await polls.
        long end = System.currentTimeMillis() + 300;
        ReaderBench.await(() -> System.currentTimeMillis() >= end);
    }
}
