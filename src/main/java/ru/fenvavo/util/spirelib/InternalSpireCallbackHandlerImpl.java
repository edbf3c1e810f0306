/*
 * Reacts to each parsed message from the card terminal by forwarding events to the controller's
 * callback receiver, answering the device with follow-up commands through
 * controller.executeCommand, and asking the controller to change message routing when EMV tags or
 * file-upload acknowledgments are expected next. init must run first, since it builds the three
 * completion helpers that onCompleteTransaction chooses among. A file upload is split into blocks
 * that are sent one at a time, each after the previous one is acknowledged, tracked by a shared
 * 1-based counter. A ping is tracked by an atomic flag that either the device-information reply or
 * a daemon timeout thread clears, whichever comes first.
 */
package ru.fenvavo.util.spirelib;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ru.fenvavo.util.spirelib.api.dto.StartTransactionData;
import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;
import ru.fenvavo.util.spirelib.command.AcceptCommand;
import ru.fenvavo.util.spirelib.command.TerminationAcceptCommand;
import ru.fenvavo.util.spirelib.command.standby.upload.SendDataBlockCommand;
import ru.fenvavo.util.spirelib.command.standby.upload.SendFirstDataBlockCommand;
import ru.fenvavo.util.spirelib.command.transaction.SignatureVerifiedCommand;
import ru.fenvavo.util.spirelib.command.transaction.StartTransactionCommand;
import ru.fenvavo.util.spirelib.command.transaction.icc.GetEmvTagsBeforeGoOnlineCommand;
import ru.fenvavo.util.spirelib.command.transaction.icc.GetIssuerScriptsResultCommand;
import ru.fenvavo.util.spirelib.data.FileUploadResponseData;
import ru.fenvavo.util.spirelib.data.SignatureVerifiedResponseData;
import ru.fenvavo.util.spirelib.data.TransactionModeInitializationResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.data.enums.SpireReportStatusCode;
import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;
import ru.fenvavo.util.spirelib.data.etc.StandByModeInitializationResponseData;
import ru.fenvavo.util.spirelib.data.etc.StatusReportResponseData;
import ru.fenvavo.util.spirelib.data.etc.TransactionTerminationResponseData;
import ru.fenvavo.util.spirelib.data.icc.BeforeGoOnlineResponseData;
import ru.fenvavo.util.spirelib.data.icc.CompleteTransactionResponseData;
import ru.fenvavo.util.spirelib.data.icc.GetEmvTagsResponseData;
import ru.fenvavo.util.spirelib.data.icc.GetTransactionAndApplicationResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireTransactionResult;
import ru.fenvavo.util.spirelib.data.swiped.GetSwipedTransactionResponseData;
import ru.fenvavo.util.spirelib.data.swiped.ProcessSwipedCardResponseData;
import ru.fenvavo.util.spirelib.data.swiped.enums.SpireICCFallbackMark;
import ru.fenvavo.util.spirelib.enums.SpireCardInteractionType;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireTransactionTerminationReason;
import ru.fenvavo.util.spirelib.logging.SpireLogger;
import ru.fenvavo.util.spirelib.util.ArrayUtils;

import timber.log.Timber;

public class InternalSpireCallbackHandlerImpl implements InternalSpireCallbackHandler {

    /**
     * Portion size passed to ArrayUtils when the file content is split in onReceiveFileUploadData.
     */
    private static final int MAX_FILE_BLOCK_SIZE_IN_BYTES = 1024;
    /**
     * Seconds the timeout thread sleeps before treating an unanswered ping as failed.
     */
    private static final int WAITING_FOR_PING = 20;

    private final SpireController controller;

    /**
     * 1-based number of the block whose acknowledgment is awaited next; it is created fresh for
     * each upload, so it stays null until the first READY_TO_RECEIVE_DATA response.
     */
    private AtomicInteger currentUploadingBlockNumber;

    /**
     * Portions of the file being uploaded, indexed by block number minus one.
     */
    private volatile List<byte[]> fileBlocks;

    private SpireTransactionCompletionHelper defaultTransactionCompletionHelper;
    private SpireTransactionCompletionHelper contactlessRefundTransactionCompletionHelper;
    private SpireTransactionCompletionHelper contactlessPaymentTransactionCompletionHelper;
    /**
     * Helper chosen for the current transaction by onCompleteTransaction and reused when the
     * completion EMV tags arrive, so an approved completion must have set it before those tags
     * come in.
     */
    private SpireTransactionCompletionHelper transactionCompletionHelper;

    /**
     * True from prepareToSendPingRequest until either a device-information reply or the timeout
     * thread claims it with compareAndSet.
     */
    private volatile AtomicBoolean pingRequest = new AtomicBoolean();

    /**
     * Whether EMV tags arrived before going online in this transaction; an approved contactless
     * payment uses the default helper when this is true and the contactless payment helper when it
     * is false.
     */
    private AtomicBoolean wasReceivedTagsForParserBeforeComplete = new AtomicBoolean();

    public InternalSpireCallbackHandlerImpl(SpireController controller) {
        this.controller = controller;
    }

    @Override
    public void init() {
        // Cleared here and again when transaction mode starts, so tags from a previous transaction
        // cannot affect the helper choice.
        wasReceivedTagsForParserBeforeComplete.set(false);

        defaultTransactionCompletionHelper = new DefaultSpireTransactionCompletionHelper(controller);
        contactlessRefundTransactionCompletionHelper = new ContactlessRefundSpireTransactionCompletionHelper(controller);
        contactlessPaymentTransactionCompletionHelper = new ContactlessPaymentSpireTransactionCompletionHelper(controller);
    }

    @Override
    public void onReceiveEmptyResult() {

        SpireLogger.logMessage("OnReceiveEmptyResult");
    }

    @Override
    public void onReceiveStatusReport(StatusReportResponseData responseData) {
        SpireLogger.logMessage("Received status report " + responseData.getSpireReportStatusCode() + " (" + responseData.getSpireReportStatusCode().getCode() + ")");
        SpireReportStatusCode reportStatusCode = responseData.getSpireReportStatusCode();

        // Records how the card was presented so onCompleteTransaction can later pick a contactless
        // helper. PIN_ENTRY_ABORTED instead builds a termination message marked USER_CANCELLED
        // with the report's sequence number and passes it to the receiver as a transaction
        // termination.
        switch (reportStatusCode) {
            case CARD_SWIPED: {
                controller.setCardInteractionType(SpireCardInteractionType.MAGNETIC);
                break;
            }
            case SMARTCARD_INSERTED: {
                controller.setCardInteractionType(SpireCardInteractionType.ICC);
                break;
            }
            case CONTACTLESS_CARD_TAPPED: {
                controller.setCardInteractionType(SpireCardInteractionType.CONTACTLESS);
                break;
            }
            case PIN_ENTRY_ABORTED: {
                TransactionTerminationResponseData transactionTerminationResponseData = new TransactionTerminationResponseData(
                        SpireMessageType.TERMINATE_TRANSACTION,
                        responseData.getSequenceNumber(),
                        SpireTransactionTerminationReason.USER_CANCELLED, false);
                Timber.d("PIN_ENTRY_ABORTED + quitTransactionMode");
                controller.getSpireCallbackReceiver().onTransactionTermination(transactionTerminationResponseData);
                break;
            }
            default:
                break;
        }

        // Codes in this set need an AcceptCommand from the host, which is sent before the matching
        // event reaches the receiver; codes in the set without a listed event are only accepted.
        if (SpireReportStatusCode.WAITING_FOR_ACCEPT_REQUESTS.contains(reportStatusCode)) {
            controller.executeCommand(new AcceptCommand(responseData));
            if (reportStatusCode == SpireReportStatusCode.AMOUNT_CONFIRMATION_COMPLETED) {
                controller.getSpireCallbackReceiver().onAmountConfirmed();
            } else if (reportStatusCode == SpireReportStatusCode.PIN_ENTRY_COMPLETED) {
                controller.getSpireCallbackReceiver().onReceivePinEnteredEvent();
            } else if (reportStatusCode == SpireReportStatusCode.PIN_ENTRY_BYPASSED) {
                controller.getSpireCallbackReceiver().onReceivePinEntryByPassedEvent();
            } else if (reportStatusCode == SpireReportStatusCode.SMARTCARD_INSERTED) {
                controller.getSpireCallbackReceiver().onChipCardInserted();
            }
        }
    }

    @Override
    public void onReceiveEnablingTransactionModeData(TransactionModeInitializationResponseData responseData) {
        SpireLogger.logMessage("Enable transaction mode");
        if (responseData != null && responseData.getPinSecureMode() != null) {
            SpireLogger.logMessage("SecureMode - " + responseData.getPinSecureMode());
        }

        // Transaction mode is enabled and the tag flag reset before StartTransactionCommand is
        // sent with the start data the controller holds for this transaction.
        controller.enableTransactionMode();
        StartTransactionData startTransactionData = controller.getStartTransactionData();

        wasReceivedTagsForParserBeforeComplete.set(false);
        controller.executeCommand(new StartTransactionCommand(startTransactionData));
    }

    @Override
    public void onReceiveEnablingStandByModeData(StandByModeInitializationResponseData responseData) {
        SpireLogger.logMessage("Enable stand-by mode");
        controller.disableTransactionMode();
    }

    @Override
    public void onReceiveSwipedTransactionData(GetSwipedTransactionResponseData responseData) {
        SpireLogger.logMessage("Received swiped card data");
        controller.getSpireCallbackReceiver().onReceiveTrackData(responseData);
    }

    @Override
    public void onReceiveProcessSwipedCardData(ProcessSwipedCardResponseData responseData) {
        // A FALLBACK mark is reported first, then the online PIN with its key serial number and
        // track-2 serial number or vector, but only when the encrypted PIN is non-null and
        // non-empty.
        if (responseData.getIccFallback() == SpireICCFallbackMark.FALLBACK) {
            controller.getSpireCallbackReceiver().onReceiveFallbackMark();
        }

        String encryptedPin = responseData.getEncryptedPin();
        if (encryptedPin != null && encryptedPin.length() > 0) {
            String pinDukptKeySerialNumber = responseData.getPinDukptKeySerialNumber();
            String keySerialNumberOrInitialVector = responseData.getTrack2DataDukptKeySerialNumberOrInitialVector();

            controller.getSpireCallbackReceiver().onReceiveOnlinePin(encryptedPin,
                    pinDukptKeySerialNumber,
                    keySerialNumberOrInitialVector);
        }

        SpireLogger.logMessage("Received processed swiped card data");
        controller.getSpireCallbackReceiver().onWaitingToCompleteSwipedTransaction();
    }

    @Override
    public void onReceiveSignatureVerifiedData(SignatureVerifiedResponseData responseData) {
        SpireLogger.logMessage("Received signature verified data");
        // Verification is acknowledged with SignatureVerifiedCommand; the response data is not
        // read.
        controller.executeCommand(new SignatureVerifiedCommand());
    }

    @Override
    public void onReceiveDeviceInformationData(DeviceInformationResponseData responseData) {
        // compareAndSet both tells a ping reply apart from a plain information request and races
        // with the timeout thread, so for one ping only one of onPingSuccess or onPingError fires.
        // When the flag is already false, the data is delivered as ordinary device information.
        if (pingRequest.compareAndSet(true, false)) {
            SpireLogger.logMessage("Ping message received");
            clearPingRequestFlag();
            controller.getSpireCallbackReceiver().onPingSuccess();
        } else {
            SpireLogger.logMessage("Received device information");
            controller.getSpireCallbackReceiver().onReceiveDeviceInformation(responseData);
        }
    }

    @Override
    public void onFileUploadAborted() {
        // Routing is reset through onFileUploadEnded before the receiver is told, and this path
        // always reports BLOCK_TRANSFERRING_ERROR.
        controller.onFileUploadEnded();
        controller.getSpireCallbackReceiver().onFileUploadAborted(SpireFileUploadResponseResult.BLOCK_TRANSFERRING_ERROR);
    }

    @Override
    public void onReceiveFileUploadData(FileUploadResponseData responseData) {
        SpireFileUploadResponseResult fileUploadInitialResponseResult = responseData.getFileUploadInitialResponseResult();

        // On READY_TO_RECEIVE_DATA, prepareToUploadFile changes routing for block acknowledgments,
        // the content is split, the counter restarts at 1 and block index 0 is sent.
        // NOT_ENOUGH_DISK_SPACE reports the abort without calling onFileUploadEnded, while other
        // unlisted results call it first.
        switch (fileUploadInitialResponseResult) {
            case FILE_RECEIVED_OK: {
                controller.onFileUploadEnded();
                controller.getSpireCallbackReceiver().onFileUploaded();
                break;
            }
            case READY_TO_RECEIVE_DATA: {
                controller.getSpireCallbackReceiver().onFileUploadStarted();

                controller.prepareToUploadFile();

                byte[] fileContent = controller.getFileContent();

                fileBlocks = ArrayUtils.splitLongArrayToPortionsList(fileContent, MAX_FILE_BLOCK_SIZE_IN_BYTES);

                currentUploadingBlockNumber = new AtomicInteger(1);

                // The first-block command also carries the total byte length of fileContent, which
                // must be non-null here; later blocks are sent with their bytes only.
                controller.executeCommand(new SendFirstDataBlockCommand(fileContent.length, fileBlocks.get(currentUploadingBlockNumber.get() - 1)));

                break;
            }
            case NOT_ENOUGH_DISK_SPACE: {
                controller.getSpireCallbackReceiver().onFileUploadAborted(SpireFileUploadResponseResult.NOT_ENOUGH_DISK_SPACE);
                break;
            }
            default: {
                controller.onFileUploadEnded();
                controller.getSpireCallbackReceiver().onFileUploadAborted(fileUploadInitialResponseResult);
                break;
            }
        }
    }

    @Override
    public void onReceiveSuccessBlockUploadMessage() {
        // getAndIncrement reports the block just acknowledged and advances the counter. With three
        // blocks: the first acknowledgment reports 1 of 3 and sends index 1, the second reports 2
        // of 3 and sends index 2, and the third reports 3 of 3 and leaves the counter at 4.
        controller.getSpireCallbackReceiver().onFileBlockUploaded(currentUploadingBlockNumber.getAndIncrement(), fileBlocks.size());

        // Sending stops once counter minus one reaches the block count; with three blocks, 4 - 1 =
        // 3 is not below 3, so nothing further is sent.
        if (currentUploadingBlockNumber.get() - 1 < fileBlocks.size()) {
            controller.executeCommand(new SendDataBlockCommand(fileBlocks.get(currentUploadingBlockNumber.get() - 1)));
        }
    }

    @Override
    public void onReceiveRepeatLastMessageData() {
        controller.repeatLastCommand();
    }

    @Override
    public void onReceiveTerminationData(TransactionTerminationResponseData responseData) {
        Timber.d("onReceiveTerminationData + quitTransactionMode");
        // The termination is acknowledged with its own sequence number before the receiver is
        // notified.
        controller.executeCommand(new TerminationAcceptCommand(responseData.getSequenceNumber()));
        controller.getSpireCallbackReceiver().onTransactionTermination(responseData);
    }

    @Override
    public void onReceiveTransactionAndApplicationData(GetTransactionAndApplicationResponseData responseData) {
        SpireLogger.logMessage("Receive transaction and application data");
        controller.getSpireCallbackReceiver().onReceiveTransactionAndApplicationData(responseData);
    }

    @Override
    public void onReceiveBeforeGoOnlineData(BeforeGoOnlineResponseData responseData) {
        String encryptedPin = responseData.getEncryptedPin();
        // Unlike the swiped path, only the PIN and its key serial number are passed on; an empty
        // or null PIN skips the callback.
        if (encryptedPin != null && encryptedPin.length() > 0) {
            controller.getSpireCallbackReceiver().onReceiveOnlinePin(encryptedPin,
                    responseData.getPinDukptKeySerialNumber());
        }

        // Routing is switched before the tag request is sent, so the change is in place before any
        // reply to it can arrive.
        controller.prepareToReceiveEmvTags();
        controller.executeCommand(new GetEmvTagsBeforeGoOnlineCommand());
    }

    @Override
    public void onReceiveBeforeGoOnlineData(GetEmvTagsResponseData responseData) {
        // Routing is restored, and the flag is set so that a later approved contactless payment
        // uses the default helper.
        controller.onEmvTagsReceived();
        wasReceivedTagsForParserBeforeComplete.set(true);
        controller.getSpireCallbackReceiver().onReceiveEmvTagsBeforeGoOnline(responseData.getTagsMap());
    }

    @Override
    public void onCompleteTransaction(CompleteTransactionResponseData responseData) {

        SpireTransactionResult transactionResult = responseData.getTransactionResult();
        SpireCompletionAction completionAction = responseData.getCompletionAction();

        // For APPROVED with NO_REQUIRES, the helper depends on the card and transaction: a
        // contactless REFUND or REVERSAL gets the refund helper, another contactless type gets the
        // payment helper only if no tags arrived before going online, and anything else gets the
        // default helper. Other results and completion actions change nothing.
        switch (transactionResult) {
            case APPROVED: {
                switch (completionAction) {
                    case NO_REQUIRES: {
                        if (controller.getCardInteractionType() == SpireCardInteractionType.CONTACTLESS) {
                            SpireTransactionType spireTransactionType = controller.getStartTransactionData().getTransactionType();
                            if (spireTransactionType == SpireTransactionType.REFUND || spireTransactionType == SpireTransactionType.REVERSAL) {
                                transactionCompletionHelper = contactlessRefundTransactionCompletionHelper;
                            } else {
                                if (!wasReceivedTagsForParserBeforeComplete.get()) {
                                    transactionCompletionHelper = contactlessPaymentTransactionCompletionHelper;
                                } else {
                                    transactionCompletionHelper = defaultTransactionCompletionHelper;
                                }
                            }
                        } else {
                            transactionCompletionHelper = defaultTransactionCompletionHelper;
                        }

                        // The helper chosen here is kept in the field, because the later tag reply
                        // is passed to the same helper.
                        transactionCompletionHelper.onReceiveApprovalResponse(completionAction);
                        break;
                    }
                    case ADVICE_REQUIRED: {

                        // Advice needs the issuer-script results, so routing switches to waiting
                        // for tags and the default helper takes the tag reply in
                        // onCompleteTransaction.
                        transactionCompletionHelper = defaultTransactionCompletionHelper;
                        controller.prepareToReceiveEmvTags();
                        controller.executeCommand(new GetIssuerScriptsResultCommand());

                        break;
                    }
                }
                break;
            }
            case DECLINED: {
                // A decline is forwarded with its completion action; no helper is chosen.
                controller.getSpireCallbackReceiver().onDeclineTransaction(completionAction);
                break;
            }
        }
    }

    @Override
    public void onCompleteTransaction(GetEmvTagsResponseData responseData) {
        // Reached for the tag reply requested during completion; it relies on
        // transactionCompletionHelper having been set by an earlier approved completion.
        transactionCompletionHelper.onReceiveEmvTags(responseData.getTagsMap());
    }

    @Override
    public void prepareToSendPingRequest() {
        // Only arms the flag and starts a timer; the caller sends the ping itself. The daemon
        // thread does not keep the process alive. After 20 seconds, if the flag is still true, it
        // claims the flag, reports onPingError and disconnects. An interrupt ends the thread with
        // no report.
        pingRequest.set(true);
        Thread t = new Thread() {
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(WAITING_FOR_PING);
                    if (pingRequest.compareAndSet(true, false)) {
                        controller.getSpireCallbackReceiver().onPingError();
                        controller.disconnect();
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private void clearPingRequestFlag() {
        pingRequest.set(false);
    }
}
