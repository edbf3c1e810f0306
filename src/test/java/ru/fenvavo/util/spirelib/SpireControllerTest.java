/*
 * Drives the Spire reader controller against the device object link.device. It covers connecting,
 * device information, chip, contactless and swiped payments, termination, file uploads, quitting
 * transaction mode and rebooting, and garbled frames. Each test makes a controller call, then
 * checks either the callback the controller fires through link.await or the full command text the
 * device received through link.device.awaitCommand, which is looked up by its leading code. Card
 * profiles come from card, are adjusted before present, and the constants they are checked against
 * (PAN, KSN, AID and the like) come from the static import of SpireLink.
 */
package ru.fenvavo.util.spirelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.fenvavo.util.spirelib.SpireLink.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenvavo.util.spirelib.api.dto.ApplicationAndTransactionData;
import ru.fenvavo.util.spirelib.api.dto.CompleteTransactionData;
import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.enums.SpireIccGoOnlineResult;
import ru.fenvavo.util.spirelib.api.enums.SpireIccIssuerResponse;
import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;
import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;
import ru.fenvavo.util.spirelib.data.etc.TransactionTerminationResponseData;
import ru.fenvavo.util.spirelib.data.icc.GetTransactionAndApplicationResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.util.spirelib.data.swiped.GetSwipedTransactionResponseData;
import ru.fenvavo.util.spirelib.enums.SpireTransactionTerminationReason;
import ru.fenvavo.util.spirelib.firmware.data.icc.IccApplicationDto;
import ru.fenvavo.util.spirelib.firmware.data.icc.IccApplicationIdentifier;
import ru.fenvavo.util.spirelib.firmware.icc.IccApplicationInstruction;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import spire.device.SpireDeviceStandIn.CardProfile;

@RunWith(RobolectricTestRunner.class)
public class SpireControllerTest {
    /**
     * The 0x1C character that separates fields in expected command strings, as in the swiped
     * amount command checked below.
     */
    private static final char FS = 0x1C;

    /**
     * Set by each test through connect; close skips it when a test failed before that.
     */
    private SpireLink link;

    @After
    public void close() {
        if (link != null) link.close();
    }

    @Test
    public void connectsPingsAndDisconnects() throws Exception {
        link = new SpireLink().connect();
        // awaitCommand takes a leading code and returns the whole command the device got, which is
        // then compared in full.
        assertEquals("151", link.device.awaitCommand("15"));
        assertTrue(link.controller.isConnected());
        // Disconnecting is reported through onDisconnected, after which isConnected is false.
        link.controller.disconnect();
        link.await("onDisconnected");
        assertFalse(link.controller.isConnected());
    }

    @Test
    public void readsDeviceInformation() throws Exception {
        link = new SpireLink().connect();
        link.controller.getInformation();
        DeviceInformationResponseData info = (DeviceInformationResponseData) link.await("onReceiveDeviceInformation")[0];
        // Serial and version must come back equal to the SpireLink constants.
        assertEquals(SERIAL, info.getSerialNumber());
        assertEquals(VERSION, info.getVersionNumber());
    }

    @Test
    public void chipTransactionGoesOnlineAndIsApprovedOrDeclined() throws Exception {
        link = new SpireLink().connect();
        // Both answers run on one connection, one after the other, so the declined run starts
        // right after the approved run's completion command.
        for (SpireIccIssuerResponse answer : Arrays.asList(SpireIccIssuerResponse.APPROVED, SpireIccIssuerResponse.DECLINED)) {
            Map<BaseEmvTag, String> tags = chipCardUntilGoOnline(12345);
            assertEquals(PAN, tags.get(BaseEmvTag.PAN));
            // The amount 12345 arrives as a 12-digit string padded with leading zeros.
            assertEquals("000000012345", tags.get(BaseEmvTag.AmountAuthorizedNumeric));
            assertEquals("00", tags.get(BaseEmvTag.TransactionType));
            assertEquals("56495341", tags.get(BaseEmvTag.ApplicationLabel));
            assertEquals(ENC, tags.get(BaseEmvTag.EncryptedTrack2Data));
            assertEquals(KSN, tags.get(BaseEmvTag.DukptKeySerialNumber));
            assertEquals("25", tags.get(BaseEmvTag.ClearTrack2DataLength));

            // As PaymentHandler and ReverserHandler pass on the host's answer.
            link.controller.goOnlineInIccTransaction(new GoOnlineData.Builder()
                    .goOnlineResult(SpireIccGoOnlineResult.AUTHORIZATION_SUCCESS).issuerResponse(answer)
                    .issuerAuthorizationResponseCode(answer == SpireIccIssuerResponse.APPROVED ? "00" : "12").build());
            // An approval ends in onCompleteTransaction and a decline in onDeclineTransaction;
            // both must report NO_REQUIRES as the completion action.
            String result = answer == SpireIccIssuerResponse.APPROVED ? "onCompleteTransaction" : "onDeclineTransaction";
            assertEquals(SpireCompletionAction.NO_REQUIRES, link.await(result)[0]);
            // Its bare ACK then reaches the host with the next transaction's first reply.
            link.device.joinNextAck();
            // Completion must reach the device as a command with code "47" before the next loop
            // round starts a new transaction.
            link.controller.completeTransaction(new CompleteTransactionData(1));
            assertEquals("47100", link.device.awaitCommand("47"));
        }
    }

    /** Chip card up to the tags before going online, as Controller answers the reader. */
    private Map<BaseEmvTag, String> chipCardUntilGoOnline(long amount) throws InterruptedException {
        // The profile carries an encrypted PIN and its KSN, which the controller must hand back
        // through onReceiveOnlinePin.
        CardProfile card = card('I');
        card.encryptedPin = PIN;
        card.pinKsn = PIN_KSN;
        link.device.present(card);
        link.startPayment(amount);
        link.await("onChipCardInserted");
        // Insertion is reported first; then the controller asks for application and transaction
        // data naming the card's AID.
        assertEquals(AID, ((GetTransactionAndApplicationResponseData) link.await("onReceiveTransactionAndApplicationData")[0]).getApplicationId());
        // With forceOnline set, the flow is expected to go on to the online PIN and then the tags
        // before going online.
        link.controller.sendGetTransactionAndApplicationDataResponse(new ApplicationAndTransactionData.Builder(
                "DC4000A800", "0010000000", "DC4004F800", true).forceOnline(true).build());
        // For a chip card, onReceiveOnlinePin carries exactly the PIN and its KSN; the swiped test
        // expects KSN as a third argument.
        assertEquals(Arrays.asList(PIN, PIN_KSN), Arrays.asList(link.await("onReceiveOnlinePin")));
        @SuppressWarnings("unchecked")
        Map<BaseEmvTag, String> tags = (Map<BaseEmvTag, String>) link.await("onReceiveEmvTagsBeforeGoOnline")[0];
        return tags;
    }

    @Test
    public void contactlessPaymentApprovedByTheReaderDeliversItsTags() throws Exception {
        link = new SpireLink().connect();
        CardProfile card = card('C');
        // An offline profile completes on the reader without a go-online step, so the tags come
        // only in the contactless completion callback, with 500 padded to 12 digits.
        card.offline = true;
        link.device.present(card);
        link.startPayment(500);
        @SuppressWarnings("unchecked")
        Map<BaseEmvTag, String> tags = (Map<BaseEmvTag, String>) link.await("onReceiveEmvTagsAfterCompleteContactlessPayment")[0];
        assertEquals(PAN, tags.get(BaseEmvTag.PAN));
        assertEquals("000000000500", tags.get(BaseEmvTag.AmountAuthorizedNumeric));
    }

    @Test
    public void swipedCardGetsItsAmountAndOnlinePin() throws Exception {
        link = new SpireLink().connect();
        CardProfile card = card('S');
        // A fallback profile makes the controller report onReceiveFallbackMark after the amount
        // step.
        card.fallback = true;
        card.encryptedPin = PIN;
        card.pinKsn = PIN_KSN;
        link.device.present(card);
        link.startPayment(12345);
        assertEquals(MASKED, ((GetSwipedTransactionResponseData) link.await("onReceiveTrackData")[0]).getMaskedCardTrack2Data());
        // The amount step must then reach the device as a "53" command carrying 12345, the
        // separator and a final field.
        link.controller.sendSwipedTransactionAmount(true, false);
        assertEquals("531012345" + FS + "4", link.device.awaitCommand("53"));
        link.await("onReceiveFallbackMark");
        assertEquals(Arrays.asList(PIN, PIN_KSN, KSN), Arrays.asList(link.await("onReceiveOnlinePin")));
        link.await("onWaitingToCompleteSwipedTransaction");
        // The APPROVED result must arrive as the "52" command checked below.
        link.controller.completeSwipedTransaction(SpireSwipedTransactionResult.APPROVED);
        assertEquals("52100", link.device.awaitCommand("52"));
    }

    @Test
    public void interruptedAndCancelledTransactionsTerminate() throws Exception {
        link = new SpireLink().connect();
        // No card is presented, so the payment stays at the prompt until terminatePrompt ends it.
        link.device.present(null);
        link.startPayment(100);
        // Waiting for "4910" makes sure the device has reached the prompt before terminatePrompt
        // is sent.
        link.device.awaitCommand("4910");
        link.controller.terminatePrompt();
        assertEquals(SpireTransactionTerminationReason.TRANSACTION_TERMINATED,
                ((TransactionTerminationResponseData) link.await("onTransactionTermination")[0]).getTransactionTerminationReason());
        // Besides the callback, the device must also get a "48" command after termination.
        assertEquals("4810", link.device.awaitCommand("48"));

        // On the same link, a chip card is now taken up to the go-online step and then aborted
        // there.
        chipCardUntilGoOnline(100);
        // As Mannual.onBackPressed cancels a chip card.
        link.controller.goOnlineInIccTransaction(new GoOnlineData.Builder().responseValue(SpireResponseValue.ABORT_OPERATION)
                .goOnlineResult(SpireIccGoOnlineResult.UNABLE_TO_GO_ONLINE).build());
        // Aborting with UNABLE_TO_GO_ONLINE must give the same TRANSACTION_TERMINATED reason as
        // the prompt termination.
        assertEquals(SpireTransactionTerminationReason.TRANSACTION_TERMINATED,
                ((TransactionTerminationResponseData) link.await("onTransactionTermination")[0]).getTransactionTerminationReason());
    }

    @Test
    public void uploadsFirmwareAndConfigurationInBlocks() throws Exception {
        link = new SpireLink().connect();
        // 2500 bytes from a fixed seed give the same content on every run; the controller must
        // report the upload as blocks 1 to 3 of 3.
        byte[] firmware = new byte[2500];
        new Random(7).nextBytes(firmware);
        link.controller.uploadFile(firmware, "f:\\boot");
        link.await("onFileUploadStarted");
        for (int block = 1; block <= 3; block++) {
            // Each onFileBlockUploaded carries the block number and the total number of blocks.
            assertArrayEquals(new Object[]{block, 3}, link.await("onFileBlockUploaded"));
        }
        link.await("onFileUploaded");
        // The device must hold the uploaded file under the given name, equal to the input byte for
        // byte.
        assertArrayEquals(firmware, link.device.file("f:\\boot"));

        // A configuration file with one application entry, built by IccApplicationInstruction and
        // uploaded the same way as the firmware.
        byte[] config = new IccApplicationInstruction<>().create(new IccApplicationDto.Builder().list(Collections.singletonList(
                new IccApplicationIdentifier.Builder().rid("A000000003").index("1010").build())).build());
        link.controller.uploadFile(config, "f:\\iccapp.cfg");
        link.await("onFileUploaded");
        assertArrayEquals(config, link.device.file("f:\\iccapp.cfg"));
    }

    @Test
    public void entersStandByAndReboots() throws Exception {
        link = new SpireLink().connect();
        link.device.present(null);
        link.startPayment(100);
        link.device.awaitCommand("4910");
        // Reaching the payment prompt puts the device in transaction mode; quitTransactionMode
        // must take it out through a "13" command.
        assertTrue(link.device.inTransactionMode());
        link.controller.quitTransactionMode();
        link.device.awaitCommand("131");
        assertFalse(link.device.inTransactionMode());
        // Rebooting must send a "14" command, after which the controller no longer counts as
        // connected.
        link.controller.rebootTerminal();
        link.device.awaitCommand("141");
        assertFalse(link.controller.isConnected());
    }

    @Test
    public void garbledFramesAreRefusedAndSentAgain() throws Exception {
        link = new SpireLink().connect();
        // The information request must still arrive after garbleNextFrame(true) and after
        // garbleNextFrame(false), so the refused frame is sent again.
        link.device.garbleNextFrame(true);
        link.controller.getInformation();
        link.await("onReceiveDeviceInformation");
        link.device.garbleNextFrame(false);
        link.controller.getInformation();
        link.await("onReceiveDeviceInformation");
    }

    @Test
    public void garbledFileBlockAbortsTheUpload() throws Exception {
        link = new SpireLink().connect();
        // A garbled file block is not retried: the upload must end in onFileUploadAborted with
        // BLOCK_TRANSFERRING_ERROR, and no file may be stored.
        link.device.garbleNextBlock();
        link.controller.uploadFile(new byte[1500], "f:\\master");
        assertEquals(SpireFileUploadResponseResult.BLOCK_TRANSFERRING_ERROR, link.await("onFileUploadAborted")[0]);
        assertEquals(null, link.device.file("f:\\master"));
        // After the aborted upload the link must still work, which a normal information request
        // confirms.
        link.controller.getInformation();
        link.await("onReceiveDeviceInformation");
    }
}
